/*
 * Holds face authorisation details as five String fields with plain accessors.
 */
package com.qx.student.bean;

public class FaceAuthorisationInfoBean {
    /**
     * Both authorisation flags are Strings, not booleans. No code here parses them, so callers
     * must compare the text themselves.
     */
    private String faceauthorizationornot;
    private String scid;
    private String isFaceAuthorisation;
    private String db;
    private String personType;

    public void setDb(String db) {
        this.db = db;
    }

    public void setFaceauthorizationornot(String faceauthorizationornot) {
        this.faceauthorizationornot = faceauthorizationornot;
    }

    public void setIsFaceAuthorisation(String isFaceAuthorisation) {
        this.isFaceAuthorisation = isFaceAuthorisation;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getDb() {
        return db;
    }

    public String getFaceauthorizationornot() {
        return faceauthorizationornot;
    }

    public String getIsFaceAuthorisation() {
        return isFaceAuthorisation;
    }

    public String getPersonType() {
        return personType;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }
}
