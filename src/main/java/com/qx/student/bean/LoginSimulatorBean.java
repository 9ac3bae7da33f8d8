/*
 * Carries the simulated-login response as public fields and moves it between Android components
 * through Parcelable. writeToParcel and the Parcel constructor handle the same fields in one fixed
 * order, and the nested TrainInfo and OrderCreateRespBean follow the same rule for their own
 * fields. getModeStr turns the stusignmode code into a display label, and what each code means
 * depends on RefreshToken.isNewPlatform().
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.qx.student.utils.RefreshToken;

import java.util.List;

/**
 * 模拟登录的返回bean
 */
public class LoginSimulatorBean implements Parcelable {

    /**
     * 车牌号
     */
    public String carnum;

    /**
     * 车校ID
     */
    public String equschoolid;
    /**
     * The empty-string default only holds for the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, which is null if null was parcelled.
     */
    public String schoolname = "";
    /**
     * 可预约列表
     */
    public List<AppointmentCourseBean> orderlist;
    /**
     * 可训场地id
     */
    public String poscode;
    /**
     * 剩余模拟训练时长
     */
    public String remainsimutime02;

    /**
     * 剩余上机训练时长
     */
    public String remainsimutime03;
    /**
     * 驾校id
     */
    public String schoolcode;
    /**
     * Prices are kept as strings, like the remaining time fields; no parsing happens in this
     * class.
     */
    public String simubuyprice02;
    public String simubuyprice03;

    public OrderCreateRespBean orderCreateResp;
    /**
     * 下单按钮状态
     */
    public String orderCreateStatus;

    /**
     * 学习
     */
    public List<TrainInfo> trainlist;
    /**
     * Mode code read by getModeStr; which value means the booking mode depends on the platform
     * check there.
     */
    public int stusignmode;

    /**
     * Lets Parcel readers rebuild instances through the Parcel constructor and size typed arrays.
     */
    public static final Parcelable.Creator<LoginSimulatorBean> CREATOR = new Parcelable.Creator<LoginSimulatorBean>() {
        @Override
        public LoginSimulatorBean createFromParcel(Parcel source) {
            return new LoginSimulatorBean(source);
        }

        @Override
        public LoginSimulatorBean[] newArray(int size) {
            return new LoginSimulatorBean[size];
        }
    };

    public LoginSimulatorBean() {
    }


    /**
     * Returns "预约模式" for code 1 on the new platform or code 2 on the old one, and "随到随学"
     * otherwise; for example, code 2 with isNewPlatform() true fails both branches and gives
     * "随到随学", as does any code other than 1 or 2.
     */
    public String getModeStr() {
        if (1 == stusignmode&& RefreshToken.isNewPlatform()) {
            return "预约模式";
        } else if (2 == stusignmode&& !RefreshToken.isNewPlatform()) {
            return "预约模式";
        }
        return "随到随学";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carnum);
        dest.writeString(this.equschoolid);
        // Both typed lists need Parcelable elements; a null list is written so that
        // createTypedArrayList gives back null.
        dest.writeTypedList(this.orderlist);
        dest.writeString(this.poscode);
        dest.writeString(this.remainsimutime02);
        dest.writeString(this.remainsimutime03);
        dest.writeString(this.schoolcode);
        dest.writeString(this.schoolname);
        dest.writeString(this.simubuyprice02);
        dest.writeString(this.simubuyprice03);
        dest.writeInt(this.stusignmode);
        dest.writeTypedList(this.trainlist);
        dest.writeString(this.orderCreateStatus);
        // The nested bean goes last and is read back with OrderCreateRespBean's class loader in
        // the constructor.
        dest.writeParcelable(this.orderCreateResp, flags);
    }

    /**
     * Mirrors writeToParcel field for field; schoolname is read after schoolcode even though it is
     * declared earlier, because that is where writeToParcel puts it.
     */
    public LoginSimulatorBean(Parcel in) {
        this.carnum = in.readString();
        this.equschoolid = in.readString();
        this.orderlist = in.createTypedArrayList(AppointmentCourseBean.CREATOR);
        this.poscode = in.readString();
        this.remainsimutime02 = in.readString();
        this.remainsimutime03 = in.readString();
        this.schoolcode = in.readString();
        this.schoolname = in.readString();
        this.simubuyprice02 = in.readString();
        this.simubuyprice03 = in.readString();
        this.stusignmode = in.readInt();
        this.trainlist = in.createTypedArrayList(TrainInfo.CREATOR);
        this.orderCreateStatus = in.readString();
        // readParcelable needs a class loader that can find OrderCreateRespBean; passing that
        // class's own loader covers this.
        this.orderCreateResp = in.readParcelable(OrderCreateRespBean.class.getClassLoader());
    }

    /**
     * 学习状况
     */
    public static class TrainInfo implements Parcelable {
        /**
         * 考试代码
         */
        public String examcode;
        public String examname;
        /**
         * 额定学时
         */
        public String ratedhours;
        /**
         * 总学时
         */
        public String totalhours;

        /**
         * Rebuilds TrainInfo from a Parcel for createTypedArrayList in the outer bean.
         */
        public static final Parcelable.Creator<TrainInfo> CREATOR = new Parcelable.Creator<TrainInfo>() {
            @Override
            public TrainInfo createFromParcel(Parcel source) {
                return new TrainInfo(source);
            }

            @Override
            public TrainInfo[] newArray(int size) {
                return new TrainInfo[size];
            }
        };

        public TrainInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.examcode);
            dest.writeString(this.examname);
            dest.writeString(this.ratedhours);
            dest.writeString(this.totalhours);
        }

        public TrainInfo(Parcel in) {
            this.examcode = in.readString();
            this.examname = in.readString();
            this.ratedhours = in.readString();
            this.totalhours = in.readString();
        }
    }

    /**
     * Order creation result nested in the login response; its doubles and int stay 0 after the
     * no-arg constructor.
     */
    public static class OrderCreateRespBean implements Parcelable {
        public double payAmount;
        public double fee;
        public String orderNo;

        public String orderId;
        public int orderStatus;
        public String channelId;
        public String skuName;
        public String requestUrl;
        public String weixinPayUrl;
        public String memo;

        public OrderCreateRespBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.payAmount);
            dest.writeDouble(this.fee);
            dest.writeString(this.orderNo);
            dest.writeString(this.orderId);
            dest.writeInt(this.orderStatus);
            dest.writeString(this.channelId);
            dest.writeString(this.skuName);
            dest.writeString(this.requestUrl);
            dest.writeString(this.weixinPayUrl);
            dest.writeString(this.memo);
        }

        public OrderCreateRespBean(Parcel in) {
            this.payAmount = in.readDouble();
            this.fee = in.readDouble();
            this.orderNo = in.readString();
            this.orderId = in.readString();
            this.orderStatus = in.readInt();
            this.channelId = in.readString();
            this.skuName = in.readString();
            this.requestUrl = in.readString();
            this.weixinPayUrl = in.readString();
            this.memo = in.readString();
        }

        public static final Creator<OrderCreateRespBean> CREATOR = new Creator<OrderCreateRespBean>() {
            @Override
            public OrderCreateRespBean createFromParcel(Parcel source) {
                return new OrderCreateRespBean(source);
            }

            @Override
            public OrderCreateRespBean[] newArray(int size) {
                return new OrderCreateRespBean[size];
            }
        };
    }
}
