/*
 * Holds a training time and a list of photo records. The object is filled from JSON and is
 * Serializable, so it can be stored or passed as a whole. Gson maps the lowercase key traintime
 * onto trainTime through the annotation, while photos relies on its name matching the key.
 */
package com.qx.student.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoBean implements Serializable{
    /**
     * photos : [{"answerid":"111433","photourl":"111433/432/10_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":1,"times":30},{"answerid":"111433","photourl":"111433/432/11_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":2,"times":30},{"answerid":"111433","photourl":"111433/432/12_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":3,"times":30},{"answerid":"111433","photourl":"111433/432/13_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":4,"times":30},{"answerid":"111433","photourl":"111433/432/14_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":5,"times":30},{"answerid":"111433","photourl":"111433/432/15_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":6,"times":30},{"answerid":"111433","photourl":"111433/432/16_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":7,"times":30},{"answerid":"111433","photourl":"111433/432/17_8F4A78E733CDAC39011AEF6C5D5FA9B8.jpg","questype":8,"times":30}]
     * traintime : 4620
     */

    @SerializedName("traintime")
    private int trainTime;
    /**
     * Java serialization writes these elements too, so Photos must also be Serializable or
     * writeObject throws NotSerializableException; the list is null if the key is absent.
     */
    private List<Photos> photos;

    public List<Photos> getPhotos() {
        return photos;
    }

    public int getTrainTime() {
        return trainTime;
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }

    public void setTrainTime(int trainTime) {
        this.trainTime = trainTime;
    }
}
