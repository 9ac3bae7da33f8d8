package app.image

import android.graphics.Bitmap
import com.bumptech.glide.request.transition.Transition

abstract class BitmapTarget(width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    var bitmap: Bitmap? = null

    override fun storeResource(resource: Bitmap, transition: Transition<in Bitmap>?) {
        bitmap = resource
    }

    /**
     * Drops the reference to the last stored bitmap on destroy; Glide owns the bitmap and
     * recycles it itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap = null
        }
    }
}
