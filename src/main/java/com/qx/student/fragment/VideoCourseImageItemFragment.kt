/*
 * Shows the files of one material as a vertical list and limits unpaid users to a preview.
 * newInstance stores the material and the paid flag in the arguments, and onCreateView binds the
 * views in initView before initData reads the arguments back. When the product is paid, every file
 * is listed and the purchase bar is hidden. When it is unpaid, at most two files are listed, the
 * remaining count goes into the bar's text, and a scroll listener shows the bar only at the end of
 * the list. Tapping a file opens VideoCourseImageDialog at that position, and tapping the bar
 * posts VideoCourseBuyEvent on the default EventBus.
 */
package com.qx.student.fragment

import app.adapter.ImageDetailAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lansatec.libproject.util.Util
import com.qx.student.R
import com.qx.student.bean.MaterialsBean
import com.qx.student.utils.ArrowUtil
import com.qx.student.widget.MyItemDecoration
import app.dialog2.VideoCourseImageDialog
import event.VideoCourseBuyEvent
import org.greenrobot.eventbus.EventBus

class VideoCourseImageItemFragment : BaseFragment() {
    var rvDetail: RecyclerView? = null
    private lateinit var tvPayDesc: TextView
    private lateinit var llPayDesc: LinearLayout
    private lateinit var tvImageLeftDesc: TextView
    private var mAdapter: ImageDetailAdapter = ImageDetailAdapter()
    /**
     * Nullable only because it is read through the nullable arguments reference; when arguments
     * are present it is true or false.
     */
    private var mIsProductPay: Boolean? = false


    companion object {
        var MATERIALS_BEAN_DATA = "MATERIALS_BEAN_DATA"
        var PRODUCT_IS_PAID = "PRODUCT_IS_PAID"

        fun newInstance(data: MaterialsBean, isProductPaid: Boolean): VideoCourseImageItemFragment {
            val args = Bundle()
            args.putSerializable(MATERIALS_BEAN_DATA, data)
            args.putBoolean(PRODUCT_IS_PAID, isProductPaid)
            val fragment = VideoCourseImageItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initData() {
        // The cast needs the arguments set by newInstance; without them it throws.
        val data = arguments?.getSerializable(MATERIALS_BEAN_DATA) as MaterialsBean
        mIsProductPay = arguments?.getBoolean(PRODUCT_IS_PAID, false)
        val layoutManager = LinearLayoutManager(context)
        rvDetail?.layoutManager = layoutManager
        rvDetail?.adapter = mAdapter
        // The dialog receives the whole material, not the possibly trimmed preview list, together
        // with the tapped index.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            VideoCourseImageDialog(data, position, mIsProductPay).show(parentFragmentManager, "1")
        }
        llPayDesc.setOnClickListener {
            EventBus.getDefault().post(VideoCourseBuyEvent())
        }
        if (mIsProductPay != null) {
            if (mIsProductPay == true) {//将显示所有数据
                mAdapter.setNewInstance(data.fileVos)
                llPayDesc.visibility = View.GONE
            } else if (mIsProductPay == false) {//将显示前2条数据
                // For example, five files show the first two and the text reports three remaining.
                // With two or fewer files all are shown, and the remaining-count text is left as
                // it was.
                if (data.fileVos.size > 2) {//数据只取前两条
                    val dataList = data.fileVos.subList(0, 2)
                    mAdapter.setNewInstance(dataList)
                    val leftCount = data.fileVos.size - 2
                    tvImageLeftDesc.text = "-剩余${leftCount}张课件资料内容-"
                } else {
                    mAdapter.setNewInstance(data.fileVos)
                }
                // The 80 dp passed here is the same extra space that the scroll check adds to the
                // last item's bottom.
                rvDetail?.addItemDecoration(MyItemDecoration(ArrowUtil.dpToPx(80f).toInt()))
                rvDetail?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (Util.isScreenPortrait(context)) {
                            // 当前屏幕处于竖屏模式
                            val lastChild = layoutManager.getChildAt(layoutManager.childCount - 1)
                            val bottomLocation = lastChild?.bottom
                            val recyclerViewBottom: Int = recyclerView.bottom - recyclerView.paddingBottom
                            if (lastChild != null) {
                                val lastVisibleItemPosition: Int = layoutManager.getPosition(lastChild)
                                val itemCount = layoutManager.itemCount
                                // The bar appears only when the final adapter item is the last
                                // laid-out child and its bottom plus 80 dp exactly equals the
                                // list's inner bottom, meaning the list is scrolled fully to the
                                // end. Any other position hides the bar. In landscape the listener
                                // leaves the visibility unchanged.
                                if (bottomLocation!! + ArrowUtil.dpToPx(80f)
                                        .toInt() == recyclerViewBottom
                                    && lastVisibleItemPosition == itemCount - 1
                                ) {
                                    llPayDesc.visibility = View.VISIBLE
                                } else {
                                    llPayDesc.visibility = View.GONE
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun initView(view: View) {
        rvDetail = view.findViewById(R.id.rv_image_detail)
        tvPayDesc = view.findViewById(R.id.tv_image_detail_pay_desc)
        llPayDesc = view.findViewById(R.id.ll_image_detail_pay_desc)
        tvImageLeftDesc = view.findViewById(R.id.tv_image_detail_pay_left)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
            inflater.inflate(R.layout.video_course_image_item_detail, container, false)
        // initView must run before initData, which uses the lateinit views.
        initView(view)
        initData()
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
