/*
 * Shows a course's image materials as a horizontal tab strip above a pager, with one page for each
 * courseware whose first material is flagged for display. The caller builds the fragment through
 * newInstance, which stores the course and the paid flag in the arguments. onCreateView then looks
 * up the views in initView and fills everything in initData. initData collects materials and
 * titles into two parallel lists, switches between the content and the empty layout, and wires the
 * tab adapter to the ViewPager so each follows the other. Each page is a
 * VideoCourseImageItemFragment that receives the same paid flag.
 */
package com.qx.student.fragment

import app.adapter.FragmentTabAdapter
import app.adapter.VideoTabAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qx.student.R
import com.qx.student.bean.CourseMaterialListBean
import com.qx.student.bean.MaterialsBean

class VideoCourseImageFragment : BaseFragment() {
    private var mViewPage: ViewPager? = null
    private var mViewPageAdapter: FragmentTabAdapter<MaterialsBean, Fragment>? = null
    private lateinit var rvTab: RecyclerView
    /**
     * Tab titles, kept index-aligned with materialList so that tab position N matches page N.
     */
    private var mTitle: MutableList<String> = mutableListOf()
    private var courseMaterial: CourseMaterialListBean? = null
    private var materialList: ArrayList<MaterialsBean>? = arrayListOf()
    private var mAdapter: VideoTabAdapter = VideoTabAdapter()
    private lateinit var rlEmpty: RelativeLayout
    /**
     * Defaults to false until initData reads it from the arguments; this fragment only passes it
     * on to each page.
     */
    private var isProductPaid = false


    companion object {
        var VIDEO_COURSE_DATA = "VIDEO_COURSE_IMAGE_DATA"
        var VIDEO_PRODUCT_PAY = "VIDEO_PRODUCT_IMAGE_PAY"

        /**
         * The course is serialized into the arguments bundle, so it is available again when the
         * system recreates the fragment; a constructor parameter would be lost.
         */
        fun newInstance(coursewares: CourseMaterialListBean, isProductPaid: Boolean): VideoCourseImageFragment {
            val args = Bundle()
            args.putSerializable(VIDEO_COURSE_DATA, coursewares)
            args.putBoolean(VIDEO_PRODUCT_PAY, isProductPaid)
            val fragment = VideoCourseImageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initData() {
        // Missing arguments give a null course, which leaves both lists empty and shows the empty
        // layout.
        courseMaterial = arguments?.getSerializable(VIDEO_COURSE_DATA) as CourseMaterialListBean?
        isProductPaid = arguments?.getBoolean(VIDEO_PRODUCT_PAY) == true
        materialList?.clear()
        mTitle.clear()
        courseMaterial?.let {
            // Only the first material of each courseware is considered, and only when its showData
            // is 1. For example, coursewares with materials [A(showData 1), B], [] and [C(showData
            // 0)] produce the single page A.
            it.coursewares?.forEach { coursewares ->
                val materialsBean = coursewares.materials
                if (materialsBean.isEmpty()) return@forEach
                materialsBean[0].showData
                if (materialsBean[0].showData == 1) {
                    materialList?.add(coursewares.materials[0])
                    mTitle.add(coursewares.materials[0].dataMaterialName)
                }
            }
        }

        // Any collected material shows the pager and the tabs; an empty list shows the empty
        // layout instead.
        materialList?.let {
            if (it.size >= 1) {
                mViewPage?.visibility = View.VISIBLE
                rvTab.visibility = View.VISIBLE
                rlEmpty.visibility = View.GONE
            } else {
                mViewPage?.visibility = View.GONE
                rvTab.visibility = View.GONE
                rlEmpty.visibility = View.VISIBLE
            }
        } ?: run {
            mViewPage?.visibility = View.GONE
            rvTab.visibility = View.GONE
            rlEmpty.visibility = View.VISIBLE
        }

        // The factory creates one page per material, and each page captures the paid flag as read
        // above.
        mViewPageAdapter = FragmentTabAdapter(childFragmentManager, object : FragmentTabAdapter.FragmentFactory<MaterialsBean, Fragment> {
            override fun createFragment(data: MaterialsBean, position: Int): Fragment {
                return VideoCourseImageItemFragment.newInstance(data, isProductPaid)
            }

            override fun createTitle(data: MaterialsBean): String {
                return data.dataMaterialName ?: ""
            }
        })

        rvTab.run {
            layoutManager = LinearLayoutManager(rvTab.context, RecyclerView.HORIZONTAL, false)
            adapter = mAdapter
        }
        mAdapter.setNewInstance(mTitle)
        mViewPageAdapter?.setData(materialList)
        mViewPage?.adapter = mViewPageAdapter
        // Setting the limit to the page count keeps every page's fragment alive while swiping, so
        // revisited pages are not rebuilt.
        mViewPage?.offscreenPageLimit = mTitle.size
        mViewPage?.currentItem = 0
        // Tab clicks and page selection update each other. A click sets the pager page, and the
        // resulting selection callback moves the tab highlight.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mViewPage?.currentItem = position
        }
        mViewPage?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mAdapter.setSelectedPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initView(view: View) {
        mViewPage = view.findViewById(R.id.video_course_image_viewpage)
        rvTab = view.findViewById(R.id.rv_video_course_image_tab)
        rlEmpty = view.findViewById(R.id.rl_video_course_image_empty)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_course_image, container, false)
        // initView has to run first, because initData dereferences the lateinit rvTab and rlEmpty
        // and would throw otherwise.
        initView(view)
        initData()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
