package com.qx.student.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type of GlideRequests: the request options that it stores are always of this
 * class.
 */
public final class GlideOptions extends RequestOptions {
}
