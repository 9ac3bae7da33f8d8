/*
 * Tests the course fragments shown through Hosts, using course data built in memory. courseware()
 * makes one material with a show flag, a fixed 5 min 7 s length and a number of picture files, and
 * course() wraps coursewares together. The tests count RecyclerView items and read texts to check
 * the video list, the two-picture limit before payment, the empty state, the package price and the
 * sign-up Intent.
 */
package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.activity.student.RegistrationActivity;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.MaterialsBean;
import com.rendatro.bean.PackageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The course screens: the video list and the courseware pictures of a video course (locked beyond
 * two pictures until the product is paid) and a school's course package page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentsTest {

    /** Lets the calls its screens made come back and closes their hosts, before the next test. */
    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    /**
     * showData 1 marks a material to be shown and 0 one to hide, as the picture test relies on.
     * The picture URLs point at localhost; only their count matters.
     */
    private static CoursewaresBean courseware(String name, int showData, int pictures) {
        MaterialsBean material = new MaterialsBean();
        material.setMaterialName(name);
        material.setDataMaterialName(name + "资料");
        material.setShowData(showData);
        material.setMaterialTimeM(5);
        material.setMaterialTimeS(7);
        List<MaterialsBean.FileVos> files = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            // FileVos is an inner class, so each file is created through the material instance.
            MaterialsBean.FileVos file = material.new FileVos();
            file.setFileHttpPath("http://localhost/img/" + i + ".png");
            files.add(file);
        }
        material.setFileVos(files);
        CoursewaresBean courseware = new CoursewaresBean();
        courseware.setMaterials(Collections.singletonList(material));
        return courseware;
    }

    private static CourseMaterialListBean course(CoursewaresBean... coursewares) {
        CourseMaterialListBean course = new CourseMaterialListBean();
        course.setCoursewares(Arrays.asList(coursewares));
        return course;
    }

    /**
     * Returns the item count of the RecyclerView with that id, read from its adapter.
     */
    private static int count(View view, int listId) {
        return ((RecyclerView) view.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void videoCourseListsItsCoursewaresWithTheirLength() {
        VideoCourseFragment f = Hosts.show(VideoCourseFragment.Companion.newInstance(
                course(courseware("交通信号", 1, 0), courseware("倒车入库", 1, 0)), false));
        assertEquals(2, count(f.getView(), R.id.rv_video_course_item));
        String shown = Hosts.texts(f);
        // Minutes 5 and seconds 7 are shown zero-padded as 05:07. The trailing \n anchors the
        // match at the end of a shown text.
        assertTrue(shown, shown.contains("05:07\n"));
    }

    @Test
    public void coursewarePicturesShowTwoUntilPaidAndOnlyTheShownMaterials() {
        CourseMaterialListBean course = course(courseware("交通信号", 1, 5), courseware("倒车入库", 0, 3));
        VideoCourseImageFragment unpaid = Hosts.show(VideoCourseImageFragment.Companion.newInstance(course, false));
        View page = unpaid.getView();
        // The empty view is hidden because at least one material has showData 1.
        assertEquals(View.GONE, page.findViewById(R.id.rl_video_course_image_empty).getVisibility());
        // One tab: the second courseware's material is not to be shown.
        assertEquals(1, count(page, R.id.rv_video_course_image_tab));
        Fragment item = unpaid.getChildFragmentManager().getFragments().get(0);
        // The unpaid course shows only 2 of the 5 pictures. The text counts the rest: 5 - 2 = 3.
        assertEquals(2, count(item.getView(), R.id.rv_image_detail));
        assertEquals("-剩余3张课件资料内容-", ((TextView) item.getView().findViewById(R.id.tv_image_detail_pay_left)).getText().toString());

        // The same material with paid set true lists all 5 pictures and hides the pay note.
        VideoCourseImageItemFragment paid = Hosts.show(VideoCourseImageItemFragment.Companion.newInstance(
                course.getCoursewares().get(0).getMaterials().get(0), true));
        assertEquals(5, count(paid.getView(), R.id.rv_image_detail));
        assertEquals(View.GONE, paid.getView().findViewById(R.id.ll_image_detail_pay_desc).getVisibility());

        // When every material is hidden, the empty view shows and the pager is hidden, even though
        // this course is paid.
        VideoCourseImageFragment none = Hosts.show(VideoCourseImageFragment.Companion.newInstance(course(courseware("倒车入库", 0, 3)), true));
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.rl_video_course_image_empty).getVisibility());
        assertEquals(View.GONE, none.getView().findViewById(R.id.video_course_image_viewpage).getVisibility());
    }

    @Test
    public void coursePackagePageShowsThePackageAndSignsUpForIt() {
        PackageBean pack = new PackageBean();
        pack.setId(7);
        pack.setLabel("C1 普通班");
        pack.setSimpleNote("含 30 学时");
        pack.setRechargePrice(4500.9);
        Bundle args = new Bundle();
        args.putSerializable("PackBean", pack);
        // The school id goes in as a Serializable String and comes back as a string extra on the
        // sign-up Intent.
        args.putSerializable("schoolId", "s1");
        CourseSetNewFragment f = new CourseSetNewFragment();
        f.setArguments(args);
        View page = Hosts.show(f).getView();
        // 4500.9 is shown as "4500": the fraction is dropped, not rounded, since rounding would
        // give 4501.
        assertEquals("4500", ((TextView) page.findViewById(R.id.course_set_price)).getText().toString());
        assertEquals("暂无套餐详情", ((TextView) page.findViewById(R.id.course_set_detail)).getText().toString());

        page.findViewById(R.id.course_set_registration_btn).performClick();
        Intent signUp = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), signUp.getComponent().getClassName());
        // The package id 7 is passed as the string "7", while the price goes as the int 4500.
        assertEquals("7", signUp.getStringExtra("choiceSetID"));
        assertEquals("C1 普通班", signUp.getStringExtra("choiceSetName"));
        assertEquals(4500, signUp.getIntExtra("choiceSetPrice", 0));
        assertEquals("s1", signUp.getStringExtra("schoolId"));
    }

    @Test
    public void videoCourseMarksTheSelectedCoursewareRed() {
        VideoCourseFragment f = Hosts.show(VideoCourseFragment.Companion.newInstance(
                course(courseware("交通信号", 1, 0), courseware("倒车入库", 1, 0)), false));
        RecyclerView list = f.getView().findViewById(R.id.rv_video_course_item);
        // The text colour of each of the two rows is read to compare the selected row with the
        // other.
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            colours[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_video_course_detail_item)).getCurrentTextColor();
        }
        assertEquals(Color.parseColor("#D94348"), colours[0]); // the first one plays at first
        assertEquals(Color.parseColor("#333333"), colours[1]);
    }
}
