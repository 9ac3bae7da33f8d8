/*
 * Compresses a loaded bitmap into encoded bytes in the given format and quality and hands them to
 * a Kotlin lambda. If the load fails, it passes null instead.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition
import java.io.ByteArrayOutputStream

class ByteArrayTarget(
    width: Int,
    height: Int,
    private val format: Bitmap.CompressFormat,
    private val quality: Int,
    private val callback: (ByteArray?) -> Unit
) :
    BitmapTarget(width, height) {
    override fun storeResource(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Stored first; BitmapTarget drops it on destroy, Glide recycles it.
        super.storeResource(resource, transition)
        // The encoder writes into a memory stream that is copied out in one piece, so the callback
        // always receives a complete encoded image.
        val byteArrayOS = ByteArrayOutputStream()
        resource.compress(
            format,
            quality,
            byteArrayOS
        )
        callback(byteArrayOS.toByteArray())
    }

    /**
     * Callers must treat null as meaning there is no image.
     */
    override fun handleLoadFailed(fail: Drawable?) {
        callback(null)
    }

}
