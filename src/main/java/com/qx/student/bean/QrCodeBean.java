package com.qx.student.bean;

/**
 * A scanned QR code's content: its code, its type (THEORY_QR, STUDENT_LOGIN, PROMOTER_LEVEL1 ...),
 * its time to live and the body that the type needs.
 */
public class QrCodeBean {

    private String qrCode;
    private String qrType;
    private Integer ttl;
    private Body body;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public Integer getTtl() {
        return ttl;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
