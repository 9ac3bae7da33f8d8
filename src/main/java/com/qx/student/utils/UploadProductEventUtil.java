/*
 * Builds analytics events as lists of AttrVo attributes, serialises them with JsonUtils and sends
 * them through EventReporter.sendEventDetail. Each method picks its event name and decides which
 * attributes are included or given defaults. uploadProductEvent also reads the pending purchase
 * from AppConfig.pendingPayEvent and builds its path from getStageName and getPathName.
 */
package com.qx.student.utils;

import com.qx.student.bean.AttrVo;
import com.qx.student.bean.ProductPayEventBean;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

import app.util.JsonUtils;
import app.util.AppUtils;

import app.data2.EventReporter;

public class UploadProductEventUtil {

  /**
   * 广告点击事件
   */
  public static void uploadAdClickEvent(String adId, String pageFunction, int subject) {
    List<AttrVo> attrVos = new ArrayList<>();
    // Whether the ad id attribute is added depends on pageFunction, not on adId. The page-function
    // attribute itself is always added, even when blank.
    if (AppUtils.isNotBlank(pageFunction)) {
      attrVos.add(new AttrVo("appAttrId5", "广告编号", adId));
    }
    attrVos.add(new AttrVo("appAttrId9", "科目", subject + ""));
    attrVos.add(new AttrVo("appAttrId3", "页面功能点", pageFunction));
    String valueJson = JsonUtils.toJsonString(attrVos);
    EventReporter.getInstance().sendEventDetail("Custom_exam_ad", valueJson);
  }

  public static void uploadPushMessageEvent(String alert, String messageTitle, String taskId,
      String taskType, String activityId) {
    List<AttrVo> attrVos = new ArrayList<>();
    // Every push attribute is always present. A blank task id falls back to the alert text, and
    // the other blank values become "-1".
    if (AppUtils.isNotBlank(taskId)) {
      attrVos.add(new AttrVo("appAttrId1", "推送任务编号", taskId));
    } else {
      attrVos.add(new AttrVo("appAttrId1", "推送任务编号", alert));//推送的内容当做编号
    }
    if (AppUtils.isNotBlank(taskType)) {
      attrVos.add(new AttrVo("appAttrId2", "推送任务类型", taskType));
    }else {
      attrVos.add(new AttrVo("appAttrId2", "推送任务类型", "-1"));
    }
    if (AppUtils.isNotBlank(messageTitle)) {
      attrVos.add(new AttrVo("appAttrId3", "推送消息标题", messageTitle));
    }else {
      attrVos.add(new AttrVo("appAttrId3", "推送消息标题", "-1"));
    }

    if (AppUtils.isNotBlank(activityId)) {
      attrVos.add(new AttrVo("appAttrId5", "营销活动编号", activityId));
    }else {
      attrVos.add(new AttrVo("appAttrId5", "营销活动编号", "-1"));
    }

    String valueJson = JsonUtils.toJsonString(attrVos);
    EventReporter.getInstance().sendEventDetail("Custom_Push_Message_Click", valueJson);
  }

  /**
   * 绑定驾校事件
   */
  public static void uploadBindSchoolEvent(String schoolName) {
    List<AttrVo> attrVos = new ArrayList<>();
    attrVos.add(new AttrVo("appAttrId1", "驾校名称", schoolName));
    String valueJson = JsonUtils.toJsonString(attrVos);
    EventReporter.getInstance().sendEventDetail("Custom_Bind_School_Name", valueJson);
  }

  /**
   * 购买套餐事件上传
   */
  public static void uploadProductEvent(String eventFlag, int subject) {
    ProductPayEventBean payEventModel = AppConfig.pendingPayEvent;
    // Without a pending purchase, nothing is sent.
    if (payEventModel == null) {
      return;
    }

    List<AttrVo> attrVos = new ArrayList<>();
    attrVos.add(new AttrVo("appAttrId1", "商品名", payEventModel.getProductName()));
    // The path joins stage, mode and product path. For subject 2 it starts with "科二理论培训" in
    // offline mode and with just "科二" otherwise.
    attrVos.add(new AttrVo("appAttrId2", "功能路径",
        getStageName(subject) + getPathName() + payEventModel.getProductFunctionPath()));
    attrVos.add(new AttrVo("appAttrId3", "功能", payEventModel.getProductFunction()));
    attrVos.add(new AttrVo("appAttrId4", "车型", payEventModel.getProductCarType()));
    String valueJson = JsonUtils.toJsonString(attrVos);
    // The subject is appended to the event name, so eventFlag "X" with subject 3 sends the event
    // "X3".
    EventReporter.getInstance().sendEventDetail(eventFlag + subject, valueJson);
  }

  public static String getPathName() {
    return AppConfig.isOfflineMode ? "理论培训" : "";
  }

  /**
   * Maps subjects 1 to 4 to their stage labels and returns an empty string for any other value, so
   * such a subject adds nothing to the path.
   */
  public static String getStageName(int subject) {
    String stageTitle = "";
    switch (subject) {
      case 1:
        stageTitle = "科一";
        break;
      case 2:
        stageTitle = "科二";
        break;
      case 3:
        stageTitle = "科三";
        break;
      case 4:
        stageTitle = "科四";
        break;
    }
    return stageTitle;
  }

}
