/*
 * A full-screen DialogFragment pages through a MaterialsBean's images, with one detail fragment
 * per file built from its HTTP path. onCreateDialog restores the bean, the position and the
 * purchase flag from saved state, then inflates the layout and calls initView. initView trims the
 * list when isProductPay is false, connects the ViewPager and a "page / total" indicator, and
 * keeps selectPosition on the visible page. The download button logs an analytics event, fetches
 * the current file with Glide on an IO coroutine and saves it to the gallery on the UI thread.
 * onSaveInstanceState writes the same three keys that onCreateDialog reads, so the key names must
 * stay paired.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.qx.student.R
import com.qx.student.bean.MaterialsBean
import com.qx.student.fragment.VideoCourseImageDetailDialogFragment
import com.qx.student.utils.MobClickAgentUtil
import app.config.AppDimens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.adapter.FragmentTabAdapter
import app.util.BitmapUtils

class VideoCourseImageDialog(
    materialsBean: MaterialsBean,
    private var selectPosition: Int,
    var isProductPay: Boolean?
) : DialogFragment() {
    var materialsBean: MaterialsBean? = materialsBean
    private var pageIndicator: TextView? = null
    private var pagerAdapter: FragmentTabAdapter<MaterialsBean.FileVos, Fragment>? = null
    /**
     * The list actually paged: either the bean's own list or a subList view of its first two
     * entries.
     */
    private var fileVos: MutableList<MaterialsBean.FileVos>? = mutableListOf()

    // The fragment manager recreates the dialog through this one (rotation, a restored process); onCreateDialog then takes the images back from the saved state.
    constructor() : this(MaterialsBean(), 0, null)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // isProductPay goes in as Serializable rather than a primitive, so a null flag comes back
        // as null and not as false.
        outState.putSerializable("materialsBean", materialsBean)
        outState.putInt("selectPosition", selectPosition)
        outState.putSerializable("isProductPay", isProductPay)
    }

    fun initView(view: View) {
        val viewPager =
            view.findViewById<ViewPager>(R.id.viewpage_image_dialog)
        view.findViewById<ImageView>(R.id.iv_video_image_back)
            .setOnClickListener { dismiss() }
        pageIndicator = view.findViewById(R.id.tv_video_image_dialog)
        val fragmentTabAdapter =
            FragmentTabAdapter<MaterialsBean.FileVos, Fragment>(childFragmentManager,
                    PageAdapter())
        pagerAdapter = fragmentTabAdapter
        fileVos=materialsBean?.fileVos
        // Without a product purchase only the first two images are shown
        if (isProductPay == false && materialsBean?.fileVos!=null && materialsBean?.fileVos?.size!! >2){
            fileVos= materialsBean?.fileVos?.subList(0,2)
        }
        pagerAdapter?.setData(fileVos)
        viewPager?.adapter = pagerAdapter
        fileVos?.size?.let {
            // A limit equal to the page count keeps every page's fragment alive, so swiping back
            // does not rebuild pages.
            viewPager?.offscreenPageLimit = it
        }
        fileVos?.size?.let {
            // The indicator is 1-based; position 0 of two images shows "1 / 2".
            pageIndicator?.text = (selectPosition+1).toString() + " / " + it
        }
        // selectPosition indexes the possibly trimmed list, not the bean's full list.
        viewPager?.currentItem = selectPosition
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the field current, so the download and the saved state both use the page
                // in view.
                selectPosition = position
                fileVos?.size?.let {
                    pageIndicator?.text = (position+1).toString() + " / " + it
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        view.findViewById<TextView>(R.id.tv_video_image_download)
            .setOnClickListener {
                MobClickAgentUtil.addMobEvent("Custom_UM_Exam_Video_Image_Download", "android", context)
                if (fileVos!=null) {
                    // submit().get() blocks until the load finishes, so it runs on the IO
                    // dispatcher; any exception ends the coroutine with nothing saved.
                    GlobalScope.launch(Dispatchers.IO) {
                        fileVos?.let {
                            val bitmap = try {
                                // asFile() means the value named bitmap is the downloaded File,
                                // and it is passed to saveToGallery as is.
                                Glide.with(requireContext()).asFile().load(it[selectPosition].fileHttpPath)
                                    .submit()
                                    .get()
                            } catch (e: Exception) {
                                return@launch
                            }
                            activity?.runOnUiThread {
                                // Saving is skipped when the fragment has lost its context by the
                                // time the download completes.
                                val ctx = context ?: return@runOnUiThread
                                BitmapUtils.saveToGallery(
                                    bitmap,
                                    ctx,
                                    true
                                )
                            }
                        }

                    }
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let {
            materialsBean = it.getSerializable("materialsBean") as MaterialsBean?
            selectPosition = it.getInt("selectPosition")
            isProductPay = it.getSerializable("isProductPay") as Boolean?
        }
        // The dialog theme comes from a different R class than the layouts.
        val dialog = Dialog(requireContext(), com.rendatro.R.style.imageDialog)
        val view: View = requireActivity().layoutInflater.inflate(
            R.layout.video_course_image_dialog, null
        )
        initView(view)
        dialog.setContentView(view)
        val window = dialog.window
        val attributes =
            window?.attributes
        // Width and height are set to the full screen size, with the window anchored to the
        // bottom.
        attributes?.width = AppDimens.screenWidth
        attributes?.height = AppDimens.screenHeight
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes
        return dialog
    }

    /**
     * Builds one detail fragment per file from its HTTP path; titles are empty strings.
     */
    class PageAdapter :
        FragmentTabAdapter.FragmentFactory<MaterialsBean.FileVos, Fragment> {
        override fun createFragment(data: MaterialsBean.FileVos, position: Int): Fragment {
            return VideoCourseImageDetailDialogFragment.newInstance(data.fileHttpPath)
        }

        override fun createTitle(data: MaterialsBean.FileVos?): String {
            return ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
