/*
 * Shows a dialog that pages through the image files of a MaterialsBean and can save the current
 * image to the device. onCreateDialog first restores the bean, position and pay flag from saved
 * state, then inflates the layout and calls initView. initView cuts the list to two entries when
 * productPay is false, gives it to a BasePagerAdapter built on ImageFragmentCreator, and keeps
 * currentPosition and the "n / total" counter in step with the pager. The download button fetches
 * the current file through Glide on an IO coroutine and passes it to ImageSaveUtils on the UI
 * thread.
 */
package com.qx.student.dialog

import app.config.AppDimens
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
import com.qx.student.adapter.BasePagerAdapter
import com.qx.student.bean.MaterialsBean
import com.qx.student.utils.MobClickAgentUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import m4.ImageSaveUtils

class VideoCourseImageDialog(
    materialsBean: MaterialsBean,
    selectPosition: Int,
    isProductPay: Boolean?
) : DialogFragment() {

    private var pageCounter: TextView? = null

    private var pagerAdapter: BasePagerAdapter<MaterialsBean.FileVos, Fragment>? = null
    var productPay: Boolean? = isProductPay
    var materialsBean: MaterialsBean? = materialsBean
    /**
     * Zero-based index of the page in view; the download handler reads it and onSaveInstanceState
     * stores it.
     */
    private var currentPosition: Int = selectPosition
    /**
     * The list actually paged, which may be a two-item view of the bean's list; the page listener
     * and downloads index into this list, not the bean's.
     */
    private var fileVos: List<MaterialsBean.FileVos>? = mutableListOf()

    // The fragment manager recreates the dialog through this one (rotation, a restored process); onCreateDialog then takes the images back from the saved state.
    constructor() : this(MaterialsBean(), 0, null)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only these three values survive recreation; views and the adapter are rebuilt in
        // onCreateDialog.
        outState.putSerializable("materialsBean", materialsBean)
        outState.putInt("currentPosition", currentPosition)
        outState.putSerializable("productPay", productPay)
    }

    fun initView(dialogView: View) {
        val viewPage = dialogView.findViewById<ViewPager>(R.id.viewpage_image_dialog)
        val iv_back = dialogView.findViewById<ImageView>(R.id.iv_video_image_back)
        val tv_download = dialogView.findViewById<TextView>(R.id.tv_video_image_download)

        iv_back.setOnClickListener {
            onBackClick(it)
        }
        pageCounter = dialogView.findViewById(R.id.tv_video_image_dialog)
        pagerAdapter = BasePagerAdapter(childFragmentManager, ImageFragmentCreator())
        fileVos = materialsBean?.fileVos



        // 未购买时最多只展示前两张
        if (false == productPay) {
            // A null productPay does not equal false, so in that case the full list is shown.
            materialsBean?.let {
                it.fileVos?.let {
                    if (it.size > 2) {
                        this.fileVos = it.subList(0, 2)
                        // Example: with five images and position 3, the list becomes two items and
                        // position drops to 1, keeping the pager and counter in range.
                        if (currentPosition > 1) currentPosition = 1
                    }
                }
            }
        }

        pagerAdapter?.setData(this.fileVos)
        viewPage?.adapter = pagerAdapter
        // Keeps every page loaded rather than only the neighbours of the current one.
        this.fileVos?.size?.let { viewPage?.offscreenPageLimit = it }


        this.fileVos?.let {
            val totalItems = it.size
            // The counter is one-based: position 0 of 3 items reads "1 / 3".
            pageCounter?.text = "${currentPosition + 1} / $totalItems"
        }
        // Set after the adapter is attached so the pager can open on the restored or clamped page.
        viewPage?.currentItem = currentPosition
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                currentPosition = position;
                fileVos?.let {
                    val totalItems = it.size
                    pageCounter?.text = "${position + 1} / $totalItems"
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        tv_download.setOnClickListener {
            onDownloadClick(it)
        }

    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onDownloadClick(view: View) {
        MobClickAgentUtil.addMobEvent("Custom_UM_Exam_Video_Image_Download", "android", context)
        fileVos?.let {
            // GlobalScope keeps the download running after the dialog closes, which is why the
            // later steps check activity and context before saving.
            GlobalScope.launch(Dispatchers.IO) {
                fileVos?.let {
                    val file: File = try {
                        // requireContext is inside the try, so a detached fragment ends the
                        // coroutine here instead of throwing.
                        Glide.with(requireContext())
                            .asFile()
                            .load(it[currentPosition].fileHttpPath)
                            .submit()
                            .get() // 注意：这里使用get()会阻塞当前线程，直到文件下载完成
                    } catch (e: Exception) {
                        // Any load failure, such as a network error or an index out of range, ends
                        // the download with no message to the user.
                        return@launch
                    }
                    // Saving runs on the UI thread; if the activity or context is gone by then,
                    // the save is skipped.
                    activity?.runOnUiThread {
                        val ctx = context ?: return@runOnUiThread
                        ImageSaveUtils.saveImageFile(file, ctx, true)
                    }
                }
            }
        }

    }

    //在onCreateDialog中来设置dialog的属性
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored before initView runs below, so the rebuilt pager shows the saved bean and page.
        savedInstanceState?.let {
            materialsBean = it.getSerializable("materialsBean") as MaterialsBean?
            currentPosition = it.getInt("currentPosition")
            productPay = it.getSerializable("productPay") as Boolean?
        }
        val dialog = Dialog(
            requireContext(),
            R.style.imageDialog
        )//指定Dialog的主题样式
        val inflater = this.requireActivity().layoutInflater
        lateinit var dialogView: View;

        dialogView = inflater.inflate(R.layout.video_course_image_dialog, null)

        initView(dialogView)

        //将自定义View对象添加到Dialog上
        dialog.setContentView(dialogView)
        val window = dialog.window
        val lp = window?.attributes
        // The window takes the screen size figures from AppDimens and is anchored to the bottom.
        lp?.width = AppDimens.screenWidth // 宽度
        lp?.height = AppDimens.screenHeight
        lp?.gravity = Gravity.BOTTOM //底部

        //将属性设置给窗体
        window?.attributes = lp

        return dialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
