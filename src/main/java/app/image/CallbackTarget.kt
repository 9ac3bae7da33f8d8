/*
 * Follows the same compress-to-bytes path as the lambda-based target, but delivers results through
 * a ResultCallback. A failed load and a cleared load both report null.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import callback.ResultCallback
import com.bumptech.glide.request.transition.Transition
import java.io.ByteArrayOutputStream

/**
 * @description：Glide回调
 */
class CallbackTarget(
    width: Int,
    height: Int,
    private val format: Bitmap.CompressFormat,
    private val quality: Int,
    private val callback: ResultCallback
) :
    BitmapTarget(width, height) {
    override fun storeResource(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Stored first; BitmapTarget drops it on destroy, Glide recycles it.
        super.storeResource(resource, transition)
        val byteArrayOS = ByteArrayOutputStream()
        resource.compress(
            format,
            quality,
            byteArrayOS
        )
        // Each stored bitmap leads to one onResult call carrying the encoded bytes.
        callback.onResult(byteArrayOS.toByteArray())
    }

    override fun handleLoadFailed(fail: Drawable?) {
        callback.onResult(null)
    }

    /**
     * A cleared load also answers with null, so a request that ends without a bitmap still gets a
     * reply.
     */
    override fun handleLoadCleared(fail: Drawable?) {
        callback.onResult(null)
    }

}
