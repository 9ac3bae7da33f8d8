/*
 * Holds one event record's values, with a private field, getter and setter for each of its 36
 * fields, plus a toString that prints all of them. Apart from the int id and the list of AttrVo
 * attributes, every value is a String, including the duration, the dates and exam_total, so no
 * parsing or unit conversion happens here. The getters and setters only store and return values;
 * toString is the one method that does more.
 */
package com.rendatro.bean;

import com.qx.student.bean.AttrVo;

import java.util.List;

public class EventBean {
    private String app_version;
    private String area;
    /**
     * The list is stored by reference and is null until setAttrs runs; toString prints it through
     * List.toString, so each AttrVo's own toString decides how its entries look.
     */
    private List<AttrVo> attrs;
    private String begin_date;
    private String begin_day_id;
    private String bs;
    private String bv;
    private String channel;
    private String city;
    private String city_name;
    private String country;
    private String current_url;
    /**
     * Each String field defaults to null; nothing in the class fills in defaults or trims values.
     */
    private String device_id;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle a null or non-numeric
     * value.
     */
    private String duration;
    /**
     * eventType is a separate field from event_id and event_name; all three are independent and
     * none is derived from another.
     */
    private String eventType;
    private String event_id;
    private String event_name;
    /**
     * toString prints this field under the label attrValue, not exam_total, so log text shows
     * attrValue carrying this value.
     */
    private String exam_total;
    /**
     * The only primitive field; it defaults to 0, which toString prints as id=0.
     */
    private int id;
    private String ip;
    private String mccmnc;
    private String network;
    private String os;
    private String ov;
    private String platform;
    private String referrer_url;
    private String session_id;
    private String user_id;
    private String useragent;
    /**
     * Dates are Strings with no enforced format; begin_date, begin_day_id and utc_date are all
     * stored as given.
     */
    private String utc_date;
    /**
     * The five utm fields are independent Strings with no checks; each is null until set.
     */
    private String utm_campaign;
    private String utm_content;
    private String utm_medium;
    private String utm_source;
    private String utm_term;
    private String website;

    /**
     * Getters return the stored value with no copying or formatting; for attrs this means the
     * caller gets the live list.
     */
    public String getApp_version() {
        return this.app_version;
    }

    public String getArea() {
        return this.area;
    }

    public List<AttrVo> getAttrs() {
        return this.attrs;
    }

    public String getBegin_date() {
        return this.begin_date;
    }

    public String getBegin_day_id() {
        return this.begin_day_id;
    }

    public String getBs() {
        return this.bs;
    }

    public String getBv() {
        return this.bv;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCity() {
        return this.city;
    }

    public String getCity_name() {
        return this.city_name;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCurrent_url() {
        return this.current_url;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getEvent_id() {
        return this.event_id;
    }

    public String getEvent_name() {
        return this.event_name;
    }

    public String getExam_total() {
        return this.exam_total;
    }

    public int getId() {
        return this.id;
    }

    public String getIp() {
        return this.ip;
    }

    public String getMccmnc() {
        return this.mccmnc;
    }

    public String getNetwork() {
        return this.network;
    }

    public String getOs() {
        return this.os;
    }

    public String getOv() {
        return this.ov;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getReferrer_url() {
        return this.referrer_url;
    }

    public String getSession_id() {
        return this.session_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public String getUseragent() {
        return this.useragent;
    }

    public String getUtc_date() {
        return this.utc_date;
    }

    public String getUtm_campaign() {
        return this.utm_campaign;
    }

    public String getUtm_content() {
        return this.utm_content;
    }

    public String getUtm_medium() {
        return this.utm_medium;
    }

    public String getUtm_source() {
        return this.utm_source;
    }

    public String getUtm_term() {
        return this.utm_term;
    }

    public String getWebsite() {
        return this.website;
    }

    /**
     * Setters store their argument unchanged, null included, and do no validation.
     */
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Accepts null or any list and keeps that same object, so later changes to the caller's list
     * appear here and in toString.
     */
    public void setAttrs(List<AttrVo> attrs) {
        this.attrs = attrs;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public void setBegin_day_id(String begin_day_id) {
        this.begin_day_id = begin_day_id;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrent_url(String current_url) {
        this.current_url = current_url;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setExam_total(String exam_total) {
        this.exam_total = exam_total;
    }

    /**
     * Any int is accepted; no uniqueness or sign check is made.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReferrer_url(String referrer_url) {
        this.referrer_url = referrer_url;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUtc_date(String utc_date) {
        this.utc_date = utc_date;
    }

    public void setUtm_campaign(String utm_campaign) {
        this.utm_campaign = utm_campaign;
    }

    public void setUtm_content(String utm_content) {
        this.utm_content = utm_content;
    }

    public void setUtm_medium(String utm_medium) {
        this.utm_medium = utm_medium;
    }

    public void setUtm_source(String utm_source) {
        this.utm_source = utm_source;
    }

    public void setUtm_term(String utm_term) {
        this.utm_term = utm_term;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Overrides Object.toString so that logging an instance shows its field values rather than a
     * type name and hash.
     */
    @Override
    public String toString() {
        // Builds the text by concatenation in a fixed order starting with id, wrapping every
        // String field in single quotes. A null String prints as 'null', so it looks the same as
        // the text null. For id 7 with only device_id set to "a1", the output begins
        // EventBean{id=7, device_id='a1', user_id='null'. The list prints without quotes, as
        // attrs=null when unset.
        return "EventBean{id=" + this.id + ", device_id='" + this.device_id + "', user_id='" + this.user_id + "', session_id='" + this.session_id + "', event_id='" + this.event_id + "', eventType='" + this.eventType + "', event_name='" + this.event_name + "', begin_date='" + this.begin_date + "', begin_day_id='" + this.begin_day_id + "', platform='" + this.platform + "', network='" + this.network + "', mccmnc='" + this.mccmnc + "', useragent='" + this.useragent + "', website='" + this.website + "', current_url='" + this.current_url + "', referrer_url='" + this.referrer_url + "', channel='" + this.channel + "', app_version='" + this.app_version + "', ip='" + this.ip + "', country='" + this.country + "', area='" + this.area + "', city='" + this.city + "', city_name='" + this.city_name + "', os='" + this.os + "', ov='" + this.ov + "', bs='" + this.bs + "', bv='" + this.bv + "', utm_source='" + this.utm_source + "', utm_medium='" + this.utm_medium + "', utm_campaign='" + this.utm_campaign + "', utm_content='" + this.utm_content + "', utm_term='" + this.utm_term + "', duration='" + this.duration + "', utc_date='" + this.utc_date + "', attrValue='" + this.exam_total + "', attrs=" + this.attrs + '}';
    }
}
