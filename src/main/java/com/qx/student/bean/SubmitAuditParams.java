package com.qx.student.bean;

/**
 * 输车型,学校,练车地详情提交参数
 */
public class SubmitAuditParams {
    /**
     * 0-身份证，1-军官证，2-士兵证，3-台胞证，4-境外证件，5-香港身份证，6-香港回乡证，7-澳门身份证，8-澳门回乡证，9-其他，10-港澳居民证，11-澳门通行证，12-51社保卡，13-65人力社保卡，14-港澳居民来往内地通行证（证件号115开头）
     */
    public String idtype;// 证件类型

    public String idcard;// 证件号码

    public String studentname;// 名称

    public String sex;// 性别

    public String idphoto;// 证件照

    public String address;// 地址

    public String phone;// 电话

    public String nationality;// 国籍

    public String photo;// 学生照片

    /**
     * Unlike the other fields, this has no note and no format is fixed here.
     */
    public String createTime;

    public String drivecartype;// 申请车型


    public String cityCode;// 从H5页面传递过来的 当前操作 city_code


    public String schoolcode;// 添加时选择的学校,id

    public String studenttype;// 当前用户身份策略

    public String sid;// 此处要保存一个sid,如果为空,则调用提交API添加新用户,如果不为空,则调用修改学员API(查看有没有需要与后台交互的字段)

}
