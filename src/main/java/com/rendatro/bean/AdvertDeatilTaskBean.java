/*
 * Pairs two AdvertBean records, one in opAdvert and one in opAdvertDetail; the fields are public,
 * so the accessors are optional.
 */
package com.rendatro.bean;

public class AdvertDeatilTaskBean {

    public AdvertBean opAdvert;
    public AdvertBean opAdvertDetail;

    public AdvertBean getOpAdvert() {
        return opAdvert;
    }

    public void setOpAdvert(AdvertBean opAdvert) {
        this.opAdvert = opAdvert;
    }

    public AdvertBean getOpAdvertDetail() {
        return opAdvertDetail;
    }

    public void setOpAdvertDetail(AdvertBean opAdvertDetail) {
        this.opAdvertDetail = opAdvertDetail;
    }
}
