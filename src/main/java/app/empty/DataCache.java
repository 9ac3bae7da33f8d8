/*
 * Holds app-wide static lists of beans, which the static initializer fills with fixed generated
 * entries when the class is first loaded. The first loop runs ten times and adds one entry per
 * pass to the appointment records, subjects, subject backup, exam videos, knowledge items, ads,
 * orders and course appointments. A second loop of five passes fills simulationPlaces and
 * simulatorPlaces. The studyTimeInfos and classPlans lists stay empty. All fields are public and
 * mutable, so any code that touches the class shares the same contents.
 */
package app.empty;

import com.rendatro.bean.ADInfo;
import com.qx.student.R;
import com.qx.student.bean.AppointmentCourseBean;
import com.qx.student.bean.AppointmentRecordBean;
import com.qx.student.bean.ClassPlanBean;
import com.qx.student.bean.ExamKnowledgeBean;
import com.qx.student.bean.ExamStudyTimeInfoBean;
import com.qx.student.bean.ExamVideoBean;
import com.qx.student.bean.OrderInfoBean;
import com.qx.student.bean.SimulationPlaceBean;
import com.qx.student.bean.SimulatorPlaceBean;
import com.qx.student.bean.SubjectInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DataCache {
    public static List<SubjectInfoBean> subjects = new ArrayList<>();
    /**
     * Filled with the very same SubjectInfoBean objects as subjects, so editing an item through
     * one list changes it in the other. Only adding or removing entries keeps the two lists apart.
     */
    public static List<SubjectInfoBean> subjectBackup = new ArrayList<>();

    public static List<ExamStudyTimeInfoBean> studyTimeInfos = new ArrayList<>();
    public static List<ExamVideoBean> examVideos=new ArrayList<>();
    public static List<ExamKnowledgeBean> knowledgeItems=new ArrayList<>();
    public static ArrayList<ADInfo> adInfos =new ArrayList<>();
    public static ArrayList<OrderInfoBean>orders=new ArrayList<>();

    public static List<AppointmentCourseBean> courseAppointments = new ArrayList<>();
    public static List<SimulationPlaceBean> simulationPlaces = new ArrayList<>();
    public static List<AppointmentRecordBean> appointmentRecords = new ArrayList<>();
    public static List<SimulatorPlaceBean> simulatorPlaces=new ArrayList<>();
    public static List<ClassPlanBean> classPlans = new ArrayList<>();

    static {
        studyTimeInfos.clear();
        subjects.clear();
        examVideos.clear();
        knowledgeItems.clear();
        subjectBackup.clear();
        orders.clear();
        for (int i = 0; i < 10; i++) {
            AppointmentRecordBean record = new AppointmentRecordBean();
            record.setAddress("滨江"+i);
            record.setBcsid("sdfsfs");
            record.setCratetime("sfasfasf");
            record.setIspayname("sdfasf");
            record.setTypename("sadfas");
            record.setPaytime("asdfasf");
            record.setTrainexam("sdfsa");
            appointmentRecords.add(record);
            SubjectInfoBean subjectInfoBean = new SubjectInfoBean();
            subjectInfoBean.setDataType("科目类型");
            subjectInfoBean.setUrlVersion("啦啦啦啦");
            subjects.add(subjectInfoBean);
            subjectBackup.add(subjectInfoBean);
            ExamVideoBean examVideoBean=new ExamVideoBean();
            examVideos.add(examVideoBean);
            ExamKnowledgeBean examKnowledgeBean=new ExamKnowledgeBean();
            examKnowledgeBean.imgUrl="https://upload-images.jianshu.io/upload_images/1354448-73e30372938d5d66.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240";
            examKnowledgeBean.title="知识点"+i;
            knowledgeItems.add(examKnowledgeBean);

            ADInfo adInfo=new ADInfo();
            adInfo.setContent("这是内容："+i);
            adInfo.setFileUrl("https://upload-images.jianshu.io/upload_images/1354448-73e30372938d5d66.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
            adInfo.setId("sdfs");
            adInfo.setTitle("标题："+i);
            adInfo.setType("type:"+i);
            // color stores the resource id from R.color, not a resolved color value.
            adInfo.color= R.color.red;
            adInfos.add(adInfo);

            OrderInfoBean orderInfoBean=new OrderInfoBean();
            orders.add(orderInfoBean);

            AppointmentCourseBean appointmentCourseBean = new AppointmentCourseBean();
            // Every course appointment gets the same orderdate string; only examname varies with
            // the index.
            appointmentCourseBean.orderdate = "2020 12 25 ";
            appointmentCourseBean.examname = "科目二课程" + i;
            courseAppointments.add(appointmentCourseBean);
        }
        for (int j = 0; j < 5; j++) {
            SimulationPlaceBean simulationPlaceBean = new SimulationPlaceBean();
            simulationPlaceBean.setAddress("滨江"+j);
            simulationPlaceBean.setIssimulate(" \"杭州\" + i");
            simulationPlaceBean.setStarlevel("模拟预约"+j);
            simulationPlaceBean.setIstheory("滨江模拟点"+j);
            simulationPlaces.add(simulationPlaceBean);

            SimulatorPlaceBean simulatorPlaceBean=new SimulatorPlaceBean();
            simulatorPlaceBean.title="周日"+j;
            simulatorPlaceBean.address="ssss"+j;
            simulatorPlaceBean.date="2020";
            simulatorPlaceBean.num=j;
            // Derived from j: for j = 0..4, price and time run from 100 to 104 and num runs from 0
            // to 4. Even j (0, 2, 4) gives isEnable true and the first status string, while odd j
            // gives false and the second, so three of the five places are enabled.
            simulatorPlaceBean.price=j+100;
            simulatorPlaceBean.status=j%2==0?"已约课":"未约课";
            simulatorPlaceBean.time=j+100;
            simulatorPlaceBean.isEnable=j%2==0;
            simulatorPlaces.add(simulatorPlaceBean);
        }
    }
}
