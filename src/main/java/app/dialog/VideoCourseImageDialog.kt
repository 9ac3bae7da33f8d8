/*
 * A full-screen DialogFragment that pages through a course material's image files in a ViewPager.
 * It shows an "n / total" counter and can save the visible image to the gallery. The secondary
 * constructor supplies the materials, starting position and purchase flag, and these are written
 * to the saved-state Bundle. When the framework recreates the fragment through the no-argument
 * constructor, onCreateDialog restores them from that Bundle. onCreateDialog then builds the view
 * through initView and sizes the window. The page listener keeps currentPosition current, and the
 * counter and the download action both read it.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapter.FragmentCachePagerAdapter
import app.util.BitmapUtils
import app.config.AppDimens as ScreenDimens
import com.bumptech.glide.Glide
import com.qx.student.R
import com.qx.student.bean.MaterialsBean
import com.qx.student.fragment.VideoCourseImageDetailDialogFragment
import com.qx.student.utils.MobClickAgentUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoCourseImageDialog : DialogFragment {
    private var indexText: TextView? = null

    private var pagerAdapter: FragmentCachePagerAdapter<MaterialsBean.FileVos, Fragment>? = null

    var materials: MaterialsBean? = null
    /**
     * The list actually paged; initView replaces it with the materials' list or its first two
     * entries, so it is null when materials is null.
     */
    private var fileVos: MutableList<MaterialsBean.FileVos>? = ArrayList()

    private var currentPosition: Int = 0
    var isProductPay: Boolean? = null

    /**
     * Used when the framework recreates the fragment; the fields are then filled only from the
     * Bundle read in onCreateDialog.
     */
    constructor() : super()

    constructor(materialsBean: MaterialsBean, selectPosition: Int, isProductPay: Boolean?) {
        materials = materialsBean
        currentPosition = selectPosition
        this.isProductPay = isProductPay
    }

    /**
     * These keys must match the ones read in onCreateDialog. The position saved is the page last
     * selected, not the one first passed in.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("materials", materials)
        outState.putInt("currentPosition", currentPosition)
        outState.putSerializable("isProductPay", isProductPay)
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    /**
     * Glide's asFile loads the image as a file on an IO coroutine, and submit().get() blocks that
     * worker until the load finishes. Saving then returns to the UI thread. Any exception,
     * including a load failure or an index outside the list, is caught and printed. The index used
     * is currentPosition as read when the coroutine runs.
     */
    private fun onDownloadClicked(view: View) {
        MobClickAgentUtil.addMobEvent("Custom_UM_Exam_Video_Image_Download", "android", context)
        if (fileVos != null) {
            // Fetch the current image as a file off the main thread
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    fileVos?.let {
                        val file = Glide.with(requireContext()).asFile().load(it[currentPosition].fileHttpPath)
                            .submit().get()
                        activity?.runOnUiThread {
                            context?.let { ctx -> BitmapUtils.saveToGallery(file, ctx, true) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun initView(view: View) {
        val pager = view!!.findViewById<View>(R.id.viewpage_image_dialog) as ViewPager?
        val back = view.findViewById<ImageView>(R.id.iv_video_image_back)
        val download = view.findViewById<TextView>(R.id.tv_video_image_download)

        back.setOnClickListener { onBackClicked(it) }

        indexText = view.findViewById(R.id.tv_video_image_dialog)
        pagerAdapter = FragmentCachePagerAdapter(childFragmentManager, ImagePageFactory())
        fileVos = materials?.fileVos

        // Without a product purchase only the first two files are shown
        if (isProductPay == false && (materials?.fileVos?.size ?: 0) > 2) {
            fileVos = materials?.fileVos?.subList(0, 2)
        }

        pagerAdapter?.setData(fileVos)
        pager?.adapter = pagerAdapter
        // An offscreen limit equal to the page count keeps every page's fragment alive, so swiping
        // back does not rebuild them.
        fileVos?.size?.let { pager?.offscreenPageLimit = it }
        // The counter is 1-based: currentPosition 0 with 2 files reads "1 / 2".
        fileVos?.size?.let { indexText?.text = "${currentPosition + 1} / $it" }
        // This is set after the adapter is attached, so the pager already has pages to move to.
        pager?.currentItem = currentPosition
        pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeping currentPosition in step makes both the download and the saved state use the
            // page on screen.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                fileVos?.size?.let { indexText?.text = "${position + 1} / $it" }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        download.setOnClickListener { onDownloadClicked(it) }
    }

    /**
     * Builds one VideoCourseImageDetailDialogFragment per file from its fileHttpPath; titles are
     * always empty.
     */
    class ImagePageFactory : FragmentCachePagerAdapter.FragmentFactory<MaterialsBean.FileVos, Fragment> {
        override fun createFragment(data: MaterialsBean.FileVos, position: Int): Fragment =
            VideoCourseImageDetailDialogFragment.newInstance(data.fileHttpPath)

        override fun createTitle(data: MaterialsBean.FileVos?): String = ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // State is restored before initView, which reads materials, isProductPay and
        // currentPosition to build the pages.
        savedInstanceState?.let {
            materials = it.getSerializable("materials") as MaterialsBean?
            currentPosition = it.getInt("currentPosition")
            isProductPay = it.getSerializable("isProductPay") as Boolean?
        }
        val dialog = Dialog(requireContext(), com.rendatro.R.style.imageDialog)
        val view = requireActivity().layoutInflater.inflate(R.layout.video_course_image_dialog, null)
        initView(view)
        dialog.setContentView(view)

        // Width and height are set to the full screen dimensions, with bottom gravity, so the
        // image viewer covers the whole screen.
        dialog.window?.let {
            val layoutParams = it.attributes
            layoutParams?.width = ScreenDimens.screenWidth
            layoutParams?.height = ScreenDimens.screenHeight
            layoutParams?.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
        }
        return dialog
    }
}
