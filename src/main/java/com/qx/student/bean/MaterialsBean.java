/*
 * Describes one study material item: names, type, status, paths, size, the H, M and S time parts
 * and a list of attached files. All of these are private fields with plain getters and setters and
 * no logic between them. The class is Serializable, so it can be passed whole through Java
 * serialization, and that includes the nested FileVos entries in fileVos. Neither class declares
 * serialVersionUID, so the JVM computes one from the class shape, and any field change makes older
 * serialized copies fail to deserialize.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学习资料内容bean
 */
public class MaterialsBean implements Serializable {

    /**
     * The text fields below are stored exactly as received; this class does not check or convert
     * their contents.
     */
    private String calculateType;
    private String categoryPath;
    private String categoryPathDisp;
    private String crtTime;
    private String crtUser;
    private String dataMaterialName;
    /**
     * May be null when no list was set, so callers should check before iterating it.
     */
    private List<FileVos> fileVos;
    private String id;
    private String materialContent;
    private String materialContentNew;
    private String materialDesc;
    private String materialFileName;
    private String materialFilePath;
    private String materialName;
    /**
     * Size is kept as an int; this class does not fix its unit.
     */
    private int materialSize;
    private String materialStatus;
    /**
     * Time is held as three separate ints with no total derived here; a caller that wants one
     * duration must combine H, M and S itself.
     */
    private int materialTimeH;
    private int materialTimeM;
    private int materialTimeS;
    private String materialType;
    /**
     * Kept alongside the file path fields; nothing here chooses between them.
     */
    private String netResourceUrl;
    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    private int showData;
    private String testTempId;
    private String updateTime;
    private String updateUser;

    public String getCalculateType() {
        return calculateType;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getCategoryPathDisp() {
        return categoryPathDisp;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getDataMaterialName() {
        return dataMaterialName;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<FileVos> getFileVos() {
        return fileVos;
    }

    public String getId() {
        return id;
    }

    public String getMaterialContent() {
        return materialContent;
    }

    public String getMaterialContentNew() {
        return materialContentNew;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public String getMaterialFileName() {
        return materialFileName;
    }

    public String getMaterialFilePath() {
        return materialFilePath;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getMaterialSize() {
        return materialSize;
    }

    public String getMaterialStatus() {
        return materialStatus;
    }

    public int getMaterialTimeH() {
        return materialTimeH;
    }

    public int getMaterialTimeM() {
        return materialTimeM;
    }

    public int getMaterialTimeS() {
        return materialTimeS;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getNetResourceUrl() {
        return netResourceUrl;
    }

    public int getShowData() {
        return showData;
    }

    public String getTestTempId() {
        return testTempId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCategoryPathDisp(String categoryPathDisp) {
        this.categoryPathDisp = categoryPathDisp;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public void setDataMaterialName(String dataMaterialName) {
        this.dataMaterialName = dataMaterialName;
    }

    public void setFileVos(List<FileVos> fileVos) {
        this.fileVos = fileVos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaterialContent(String materialContent) {
        this.materialContent = materialContent;
    }

    public void setMaterialContentNew(String materialContentNew) {
        this.materialContentNew = materialContentNew;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }

    public void setMaterialFileName(String materialFileName) {
        this.materialFileName = materialFileName;
    }

    public void setMaterialFilePath(String materialFilePath) {
        this.materialFilePath = materialFilePath;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSize(int materialSize) {
        this.materialSize = materialSize;
    }

    public void setMaterialStatus(String materialStatus) {
        this.materialStatus = materialStatus;
    }

    public void setMaterialTimeH(int materialTimeH) {
        this.materialTimeH = materialTimeH;
    }

    public void setMaterialTimeM(int materialTimeM) {
        this.materialTimeM = materialTimeM;
    }

    public void setMaterialTimeS(int materialTimeS) {
        this.materialTimeS = materialTimeS;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setNetResourceUrl(String netResourceUrl) {
        this.netResourceUrl = netResourceUrl;
    }

    public void setShowData(int showData) {
        this.showData = showData;
    }

    public void setTestTempId(String testTempId) {
        this.testTempId = testTempId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Not static, so each FileVos holds a hidden reference to a MaterialsBean. Creating one needs
     * an enclosing instance (outer.new FileVos()), and serializing one also serializes that outer
     * bean, which works only because MaterialsBean is Serializable too.
     */
    public class FileVos implements Serializable{
        private String fileHttpPath;
        private String fileName;
        private String objectKey;
        /**
         * Ordering key for the attached files; this class does not sort fileVos by it.
         */
        private int sort;
        private String tmpFileId;

        public String getFileHttpPath() {
            return fileHttpPath;
        }

        public String getFileName() {
            return fileName;
        }

        public String getObjectKey() {
            return objectKey;
        }

        public int getSort() {
            return sort;
        }

        public String getTmpFileId() {
            return tmpFileId;
        }

        public void setFileHttpPath(String fileHttpPath) {
            this.fileHttpPath = fileHttpPath;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTmpFileId(String tmpFileId) {
            this.tmpFileId = tmpFileId;
        }
    }
}
