package app.image

import android.graphics.Bitmap
import com.bumptech.glide.request.transition.Transition

abstract class BitmapTarget(width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    var bitmap: Bitmap? = null

    override fun storeResource(resource: Bitmap, transition: Transition<in Bitmap>?) {
        bitmap = resource
    }

    /**
     * Recycles the last stored bitmap on destroy; the isRecycled check keeps a second destroy from
     * recycling it again.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap?.recycle()
        }
    }
}
