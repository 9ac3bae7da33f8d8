/*
 * Builds the pages for a pager adapter: each file entry becomes an image-detail fragment loaded
 * from its HTTP path, and every page title is an empty string.
 */
package com.qx.student.dialog

import androidx.fragment.app.Fragment
import com.qx.student.adapter.BasePagerAdapter
import com.qx.student.bean.MaterialsBean
import com.qx.student.fragment.VideoCourseImageDetailDialogFragment

class ImageFragmentCreator :
    BasePagerAdapter.FragmentFactory<MaterialsBean.FileVos, Fragment> {
    override fun createFragment(data: MaterialsBean.FileVos, position: Int): Fragment {
        return VideoCourseImageDetailDialogFragment.newInstance(data.fileHttpPath)
    }

    override fun createTitle(data: MaterialsBean.FileVos?): String {
        return ""
    }
}
