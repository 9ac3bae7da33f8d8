/*
 * Holds one payment or freeze order as Strings and ints with plain accessors, and can travel
 * between Android components as a Parcelable. getStatusStr turns the numeric ordertype and status
 * into a Chinese display label, reading only those two fields and never statusname. writeToParcel
 * and the Parcel constructor move the same sixteen fields in one fixed sequence, and CREATOR calls
 * that constructor, so all three must change together.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoBean implements Parcelable {
    /**
     * Leaves every String null and both ints at 0, so getStatusStr returns an empty string until
     * ordertype is set to 1 or 2.
     */
    public OrderInfoBean() {
    }

    /**
     * bankchannelid : string
     * businessid : string
     * createtime : string
     * idnum : string
     * orderid : string
     * orderno : string
     * ordertitle : string
     * ordertype : 0
     * ordertypename : string
     * payamount : string
     * payfactory : string
     * paytime : string
     * status : 0
     * statusname : string
     * totalprice : string
     */

    private String bankchannelid;//   银行通道id
    private String businessid;//      业务id
    private String createtime;//    创建时间
    private String idnum;//         身份证号码
    private String orderid;//       订单id
    private String orderno;//       订单号
    private String ordertitle;//    订单标题
    private int ordertype;//              订单类型 1 支付 2 解冻金额
    private String ordertypename;// 订单类型名称
    private String payamount;//     付款金额
    private String payfactory;//    支付平台
    private String payfactoryname;//    支付平台
    private String paytime;//          支付时间
    private int status;//                   状态 1 支付， 2 取消支付，3 支付失败，4 退款待审核， 5 退款成功
    private String statusname;// 状态名称
    private String totalprice;//   应支付金额

    public String getBankchannelid() {
        return bankchannelid;
    }

    public String getBusinessid() {
        return businessid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertitle() {
        return ordertitle;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public String getOrdertypename() {
        return ordertypename;
    }

    public String getPayamount() {
        return payamount;
    }

    public String getPayfactory() {
        return payfactory;
    }

    public String getPayfactoryname() {
        return payfactoryname;
    }

    public String getPaytime() {
        return paytime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Picks the label by ordertype first, then by status. Type 1 knows statuses 0 to 5 and type 2
     * knows 0 to 9, so ordertype 2 with status 7 gives 解冻成功, while ordertype 1 with status 7
     * matches nothing and falls through to the empty result.
     */
    public String getStatusStr() {
        //        支付类型
        if (ordertype == 1) {
            //            支付状态：0 待支付 1支付成功 2 已取消 3 支付失败 4 退款待审核 5退款成功
            if (status == 0) {
                return "待支付";
            } else if (status == 1) {
                return "支付成功";
            } else if (status == 2) {
                return "已取消";
            } else if (status == 3) {
                return "支付失败";
            } else if (status == 4) {
                return "退款待审核";
            } else if (status == 5) {
                return "退款成功";
            }

        } else if (ordertype == 2) {
            //            解冻状态 ： 0 待支付(冻结) 1 支付(冻结)成功 2 取消支付，3 支付失败 4 退款待审核 5退款成功 6解冻未知 7解冻成功 8冻结未知 9冻结作废
            switch (status) {
                case 0:
                    return "待支付(冻结)";
                case 1:
                    return "支付(冻结)成功";
                case 2:
                    return "取消支付(冻结)";
                case 3:
                    return "支付(冻结)失败";
                case 4:
                    return "退款待审核";
                case 5:
                    return "退款成功";
                case 6:
                    return "解冻未知";
                case 7:
                    return "解冻成功";
                case 8:
                    return "冻结未知";
                case 9:
                    return "订单(冻结)作废";
            }
        }
        // Reached for any other ordertype, including the default 0, and for any unknown status;
        // the result is never null, so callers can display it directly.
        return "";
    }

    public String getStatusname() {
        return statusname;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setBankchannelid(String bankchannelid) {
        this.bankchannelid = bankchannelid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setOrdertitle(String ordertitle) {
        this.ordertitle = ordertitle;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public void setOrdertypename(String ordertypename) {
        this.ordertypename = ordertypename;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public void setPayfactory(String payfactory) {
        this.payfactory = payfactory;
    }

    public void setPayfactoryname(String payfactoryname) {
        this.payfactoryname = payfactoryname;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in an order that differs from their declaration. The Parcel constructor reads
     * them back purely by position, so changing a line here without the matching change there
     * shifts every later value, e.g. an int read where a String was written. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payamount);
        dest.writeString(this.statusname);
        dest.writeString(this.payfactory);
        dest.writeString(this.totalprice);
        dest.writeString(this.payfactoryname);
        dest.writeInt(this.status);
        dest.writeString(this.orderno);
        dest.writeInt(this.ordertype);
        dest.writeString(this.ordertypename);
        dest.writeString(this.paytime);
        dest.writeString(this.createtime);
        dest.writeString(this.businessid);
        dest.writeString(this.idnum);
        dest.writeString(this.ordertitle);
        dest.writeString(this.orderid);
        dest.writeString(this.bankchannelid);
    }

    /**
     * Must read in exactly the write order above: five Strings, int status, orderno, int
     * ordertype, then eight Strings.
     */
    public OrderInfoBean(Parcel in) {
        this.payamount = in.readString();
        this.statusname = in.readString();
        this.payfactory = in.readString();
        this.totalprice = in.readString();
        this.payfactoryname = in.readString();
        this.status = in.readInt();
        this.orderno = in.readString();
        this.ordertype = in.readInt();
        this.ordertypename = in.readString();
        this.paytime = in.readString();
        this.createtime = in.readString();
        this.businessid = in.readString();
        this.idnum = in.readString();
        this.ordertitle = in.readString();
        this.orderid = in.readString();
        this.bankchannelid = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel source) {
            return new OrderInfoBean(source);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };
}
