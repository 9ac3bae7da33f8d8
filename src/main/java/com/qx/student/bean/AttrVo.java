/*
 * Public-field holder for an attribute's id, name and value, filled by the three-argument
 * constructor or left null by the empty one.
 */
package com.qx.student.bean;

public class AttrVo {

    // 属性值ID
    public String attrId;   // 属性值ID
    public String attrName; // 属性名称
    public String attrValue;// 属性值名称

    public AttrVo(String attrId, String attrName, String attrValue) {
        this.attrId = attrId;
        this.attrName = attrName;
        this.attrValue = attrValue;
    }

    public AttrVo(){}
}
