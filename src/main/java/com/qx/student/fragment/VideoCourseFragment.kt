/*
 * Shows a list of course materials in a RecyclerView and turns taps on its rows into play, pause
 * or switch requests for the hosting VideoCourseDetailActivity. newInstance puts the materials and
 * a paid flag into the arguments. onCreateView calls initView first, to read those arguments and
 * build the adapter, and then initData, which needs both to attach the click listener and fill the
 * list. The fragment keeps the selected index, the play state and a completion flag, and the
 * activity can update them through setAdapterIndex and setVideoPlayState to redraw the selected
 * row.
 */
package com.qx.student.fragment

import app.adapter.CoursewareDetailAdapter2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qx.student.R
import com.qx.student.activity.student.VideoCourseDetailActivity
import com.qx.student.bean.CourseMaterialListBean

class VideoCourseFragment : BaseFragment() {

    private var rvVideoCourse: RecyclerView? = null
    private var coursewares: CourseMaterialListBean? = null
    private var mAdapter: CoursewareDetailAdapter2? = null


    companion object {
        var VIDEO_COURSE_DATA = "VIDEO_COURSE_DATA"
        var VIDEO_PRODUCT_PAY = "VIDEO_PRODUCT_PAY"

        fun newInstance(coursewares: CourseMaterialListBean, isProductPaid: Boolean): VideoCourseFragment {
            val bundle = Bundle()
            bundle.putSerializable(VIDEO_COURSE_DATA, coursewares)
            bundle.putBoolean(VIDEO_PRODUCT_PAY, isProductPaid)
            val fragment = VideoCourseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.video_course_fragment, container, false)
        initView(view)
        initData()
        return view
    }

    private fun initData() {
        // Without materials no click listener is attached and the adapter stays empty.
        if (coursewares == null) {
            return
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mCurrentSelectIndex == position){
                when(videoPlayState){
                    2, 0 ->{
                        videoPlayState = 1
                    }
                    1 ->{
                        videoPlayState = 0
                    }
                }
                //如果已经播放完毕，则重头播放
                if (mVideoPlayComplete){
                    updateVideoIndex(position)
                }
                (activity as? VideoCourseDetailActivity)?.updatePlayState(videoPlayState)
            }else{
                videoPlayState = 1
                updateVideoIndex(position)
            }
        }
        // The !! throws if the bean's coursewares list is null.
        mAdapter?.setNewInstance(coursewares?.coursewares!!)
    }

    private fun initView(view: View) {
        if (arguments != null){
            coursewares = arguments?.getSerializable(VIDEO_COURSE_DATA) as CourseMaterialListBean
            mIsProductPay = arguments?.getBoolean(VIDEO_PRODUCT_PAY)?:false
        }
        rvVideoCourse = view.findViewById<RecyclerView>(R.id.rv_video_course_item)
        mAdapter = CoursewareDetailAdapter2()
        rvVideoCourse?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

    }

    private var videoPlayState: Int = 0
    /**
     * Starts at 0, so the first row counts as selected before any tap.
     */
    private var mCurrentSelectIndex: Int = 0
    private var mIsProductPay = false
    private var mVideoPlayComplete = false
    /**
     * Changes the highlighted row without notifying the activity, unlike updateVideoIndex.
     */
    fun setAdapterIndex(index: Int){
        mCurrentSelectIndex = index
        mAdapter?.apply {
            setPlayState(index,videoPlayState)
        }

    }

    fun setProductIsPaid(isPaid: Boolean,mIsExperience:Boolean){
        mAdapter?.showOrHideDesc(isPaid,mIsExperience)
    }

    /**
     * When complete is true, the next tap on the same row sends its index to the activity again.
     */
    fun setVideoPlayState(play: Int,complete: Boolean){
        videoPlayState = play
        mVideoPlayComplete = complete
        mAdapter?.setPlayState(mCurrentSelectIndex,videoPlayState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only records the index and forwards it to the activity. The adapter row is redrawn later
     * through setAdapterIndex or setVideoPlayState.
     */
    fun updateVideoIndex(position: Int) {
        mCurrentSelectIndex = position
        (activity as? VideoCourseDetailActivity)?.updatePlayIndex(position)
    }
}
