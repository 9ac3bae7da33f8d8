/*
 * Shows a single image, fetched with Glide from the URL that newInstance stores in the fragment
 * arguments, inside an AutoScaleWidthImageView inflated from the dialog layout.
 */
package com.qx.student.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.qx.student.R
import com.qx.student.widget.AutoScaleWidthImageView

class VideoCourseImageDetailDialogFragment : BaseFragment() {

    companion object {
        var IMAGE_URL = "image_url"
        var MATERIALS_BEAN_DATA = "MATERIALS_BEAN_DATA"

        fun newInstance(imageUrl: String): Fragment {
            val bundle = Bundle()
            bundle.putString(IMAGE_URL, imageUrl)
            val fragment = VideoCourseImageDetailDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.video_course_image_detail_dialog, container, false)
        initView(view)
        initData()
        return view
    }

    private fun initData() {
    }

    private fun initView(view: View) {
        val imgView = view.findViewById<AutoScaleWidthImageView>(R.id.iv_image_detail)
        val url = arguments?.getString(IMAGE_URL)
        // Glide.with(this) ties the request to this fragment's lifecycle, so Glide pauses or
        // clears the load when the fragment stops or is destroyed.
        Glide.with(this).load(url).into(imgView)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
