/*
 * Builds Glide bitmap requests for two jobs: urgent compression of an image from a Uri or a file
 * path into encoded bytes, and low-priority thumbnail loads. Compression hands the request to the
 * custom targets, which encode the bitmap once it is stored and report through a callback.
 * Thumbnails use submit, which returns a FutureTarget that the caller waits on for the bitmap at
 * the size set in ThumbLoadOption.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import callback.ResultCallback
import channel.FlutterBridge.MethodResultCallback
import java.io.File
import thumb.ThumbLoadOption

/**
 * @description：图片加载帮助
 */
object ImageHelper {

    /**
     * Clears Glide's memory cache.
     */
    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    fun compressUriToBytes(
        context: Context,
        uri: Uri,
        width: Int,
        height: Int,
        format: Bitmap.CompressFormat,
        quality: Int,
        callback: (ByteArray?) -> Unit
    ) {
        // IMMEDIATE priority puts compression ahead of the thumbnail loads below, which use LOW.
        Glide.with(context).asBitmap()
            .load(uri)
            .priority(Priority.IMMEDIATE)
            .into(ByteArrayTarget(width, height, format, quality, callback))
    }

    fun compressPathToBytes(
        ctx: Context,
        path: String,
        width: Int,
        height: Int,
        format: Bitmap.CompressFormat,
        quality: Int,
        callback: MethodResultCallback?
    ) {
        // The nullable Flutter callback is wrapped so that CallbackTarget has a single
        // ResultCallback to answer.
        val resultCallBack = ResultCallback(callback)
        Glide.with(ctx).asBitmap()
            .load(File(path))
            .priority(Priority.IMMEDIATE)
            .into(CallbackTarget(width, height, format, quality, resultCallBack))
    }

    fun loadUriThumbnail(
        context: Context,
        uri: Uri,
        thumbLoadOption: ThumbLoadOption
    ): FutureTarget<Bitmap> {
        return Glide.with(context).asBitmap()
            .priority(Priority.LOW)
            .load(uri)
            .submit(thumbLoadOption.width, thumbLoadOption.height)
    }

    fun loadPathThumbnail(
        context: Context,
        path: String,
        thumbLoadOption: ThumbLoadOption
    ): FutureTarget<Bitmap> {
        // Unlike compressPathToBytes, this passes the path string as it is instead of wrapping it
        // in a File.
        return Glide.with(context).asBitmap()
            .priority(Priority.LOW)
            .load(path)
            .submit(thumbLoadOption.width, thumbLoadOption.height)
    }

}
