/*
 * Holds a card record as plain strings: name, sex, birthday, address, province, city, folk, card
 * number, type, result and code, plus a card photo string and a nested FaceBean. There are only
 * getters and setters, so nothing validates or converts the values, and every field starts as
 * null.
 */
package com.qx.student.bean;

public class CardResult {
    private String birthday;
    private String code;
    private String sex;
    private String type;
    private String cardno;
    private String result;
    private String province;
    private String name;
    private String address;
    private String folk;
    private String city;
    private String cardPhoto;
    /**
     * The nested object is held by reference: the setter stores the given instance and the getter
     * returns that same instance.
     */
    private FaceBean face;

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public String getCardno() {
        return cardno;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public FaceBean getFace() {
        return face;
    }

    public String getFolk() {
        return folk;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getResult() {
        return result;
    }

    public String getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints birthday, code, city, sex, type, cardno, result, face, province, name and folk in
     * that order; address and cardPhoto are not printed. A null field shows as the text null, and
     * a set face is rendered through FaceBean's own toString.
     */
    @Override
    public String toString() {
        return "CardResult{" +
                "birthday='" + birthday + '\'' +
                ", code='" + code + '\'' +
                ", city='" + city + '\'' +
                ", sex='" + sex + '\'' +
                ", type='" + type + '\'' +
                ", cardno='" + cardno + '\'' +
                ", result='" + result + '\'' +
                ", face=" + face +
                ", province='" + province + '\'' +
                ", name='" + name + '\'' +
                ", folk='" + folk + '\'' +
                '}';
    }
}
