/*
 * Plain data holder describing one question-bank update: on/off flags, counts, a download
 * location, size, date and version values, and two lists of per-question records, one typed for K1
 * and one for K4. It has no logic of its own. Every field starts null and changes only through its
 * setter, and getters hand back exactly what was stored. The two record types, each with its own
 * option type, declare the same fields but share no supertype. Code that handles both must
 * therefore treat them separately or copy them field by field.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * 脱网练习的题库更新Bean
 */
public class PracticeUpdateZipBean {

    /**
     * Stored as given; nothing in this class splits, validates or normalises the path text, so any
     * separator handling belongs to the caller.
     */
    private String categoryPath;
    /**
     * Boxed Boolean with three states: true, false, or null when never set. Writing if
     * (bean.getForbidden()) unboxes and throws NullPointerException on null, whereas
     * Boolean.TRUE.equals(bean.getForbidden()) treats null as false.
     */
    private Boolean forbidden;
    /**
     * Same three-state Boolean as forbidden, so the same null-tolerant comparison applies before
     * branching on it.
     */
    private Boolean forceUpdate;
    /**
     * Independent of k1total and of the size of k1DiffQuestionList. No code here keeps the three
     * in step, so a reader must not derive one from another.
     */
    private Integer k1Count;
    /**
     * May be null as well as empty, since the setter accepts null without complaint; check both
     * before iterating.
     */
    private List<K1DiffQuestionListDTO> k1DiffQuestionList;
    private Integer k1total;
    /**
     * Mirrors k1Count for the K4 side, and is likewise not tied to k4total or to the K4 list size.
     */
    private Integer k4Count;
    private List<K4DiffQuestionListDTO> k4DiffQuestionList;
    private Integer k4total;
    private Integer num;
    /**
     * Boxed Double with no unit attached in this code; it is null when unset, so arithmetic on
     * getSize() needs a null check first.
     */
    private Double size;
    /**
     * Kept as text and never parsed here, so its format is whatever the setter received. Comparing
     * two such values as strings orders them correctly only if both use the same fixed-width
     * layout.
     */
    private String updateDate;
    //更新标志:0不更新,1全量更新,2增量更新
    private Integer updateFlag;
    private String url;
    /**
     * The numeric version and the textual versionNums are separate fields; setting one does not
     * update the other.
     */
    private Long version;
    private String versionNums;

    public String getCategoryPath() {
        return categoryPath;
    }

    public Boolean getForbidden() {
        return forbidden;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public Integer getK1Count() {
        return k1Count;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's contents.
     */
    public List<K1DiffQuestionListDTO> getK1DiffQuestionList() {
        return k1DiffQuestionList;
    }

    /**
     * The accessor is named from the lowercase-t field, so the bean property is k1total while its
     * sibling is k1Count. Name-based mapping must use these exact spellings.
     */
    public Integer getK1total() {
        return k1total;
    }

    public Integer getK4Count() {
        return k4Count;
    }

    public List<K4DiffQuestionListDTO> getK4DiffQuestionList() {
        return k4DiffQuestionList;
    }

    public Integer getK4total() {
        return k4total;
    }

    public Integer getNum() {
        return num;
    }

    public Double getSize() {
        return size;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * Returns a boxed Integer. Comparing it with an int literal, as in getUpdateFlag() == 1,
     * unboxes it and throws NullPointerException when the flag was never set.
     */
    public Integer getUpdateFlag() {
        return updateFlag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Comparing two returned Long values with == tests object identity. Two separately boxed Longs
     * of 128 can be different objects even though equal in value, while values from -128 to 127
     * come from the shared cache. Use equals or compare longValue().
     */
    public Long getVersion() {
        return version;
    }

    public String getVersionNums() {
        return versionNums;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setForbidden(Boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setK1Count(Integer k1Count) {
        this.k1Count = k1Count;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show up in this bean.
     */
    public void setK1DiffQuestionList(List<K1DiffQuestionListDTO> k1DiffQuestionList) {
        this.k1DiffQuestionList = k1DiffQuestionList;
    }

    public void setK1total(Integer k1total) {
        this.k1total = k1total;
    }

    public void setK4Count(Integer k4Count) {
        this.k4Count = k4Count;
    }

    /**
     * Accepts only lists of K4 records; a List of K1 records does not compile here even though the
     * two record types hold the same fields.
     */
    public void setK4DiffQuestionList(List<K4DiffQuestionListDTO> k4DiffQuestionList) {
        this.k4DiffQuestionList = k4DiffQuestionList;
    }

    public void setK4total(Integer k4total) {
        this.k4total = k4total;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateFlag(Integer updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public void setVersionNums(String versionNums) {
        this.versionNums = versionNums;
    }

    /**
     * One changed question in the K1 set. It is static nested, so it is created without an outer
     * PracticeUpdateZipBean instance, and all its fields are null until set.
     */
    public static class K1DiffQuestionListDTO {

        private String analyse;
        private String answers;
        private String carType;
        /**
         * Fields typed Object accept any value. Code reading categoryType, cityCode, imgurl and
         * the other Object fields must check the runtime type before casting, or a
         * ClassCastException follows.
         */
        private Object categoryType;
        private String chapter;
        private String chapterName;
        /**
         * Held as a String, so sorting records by it compares text: "10" sorts before "2". Parse
         * it to a number first when numeric order is wanted.
         */
        private String chapterOrder;
        private Object cityCode;
        private String difficultType;
        private String id;
        private Object imgurl;
        /**
         * Answer options for this question, each a choice paired with its content; null if never
         * set.
         */
        private List<OptionDTO> option;
        private Object picName;
        private Object picObjectKey;
        private String provinceCode;
        private String question;
        /**
         * Typed Object, so arithmetic on a score requires checking that the stored value is a
         * Number and converting it, for example ((Number) score).intValue().
         */
        private Object score;
        private String skillContents;
        private Object skillItems;
        private Object skillPoint;
        private String subject;
        private Object testItems;
        private Object testPoint;
        private Object testPoint200;
        private Object testPoint300;
        private Object testPointName;
        private Object testTag;
        private String type;
        /**
         * Per-question flag kept apart from the outer bean's updateFlag. Nothing here links their
         * values, so one must not be read as the other.
         */
        private Integer updateFlag;

        public String getAnalyse() {
            return analyse;
        }

        public String getAnswers() {
            return answers;
        }

        public String getCarType() {
            return carType;
        }

        public Object getCategoryType() {
            return categoryType;
        }

        public String getChapter() {
            return chapter;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getChapterOrder() {
            return chapterOrder;
        }

        public Object getCityCode() {
            return cityCode;
        }

        public String getDifficultType() {
            return difficultType;
        }

        public String getId() {
            return id;
        }

        public Object getImgurl() {
            return imgurl;
        }

        /**
         * Returns the stored option list by reference, so editing it edits this question's
         * options.
         */
        public List<OptionDTO> getOption() {
            return option;
        }

        public Object getPicName() {
            return picName;
        }

        public Object getPicObjectKey() {
            return picObjectKey;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getQuestion() {
            return question;
        }

        public Object getScore() {
            return score;
        }

        public String getSkillContents() {
            return skillContents;
        }

        public Object getSkillItems() {
            return skillItems;
        }

        public Object getSkillPoint() {
            return skillPoint;
        }

        public String getSubject() {
            return subject;
        }

        public Object getTestItems() {
            return testItems;
        }

        public Object getTestPoint() {
            return testPoint;
        }

        public Object getTestPoint200() {
            return testPoint200;
        }

        public Object getTestPoint300() {
            return testPoint300;
        }

        public Object getTestPointName() {
            return testPointName;
        }

        public Object getTestTag() {
            return testTag;
        }

        public String getType() {
            return type;
        }

        public Integer getUpdateFlag() {
            return updateFlag;
        }

        public void setAnalyse(String analyse) {
            this.analyse = analyse;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setCategoryType(Object categoryType) {
            this.categoryType = categoryType;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setChapterOrder(String chapterOrder) {
            this.chapterOrder = chapterOrder;
        }

        public void setCityCode(Object cityCode) {
            this.cityCode = cityCode;
        }

        public void setDifficultType(String difficultType) {
            this.difficultType = difficultType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(Object imgurl) {
            this.imgurl = imgurl;
        }

        public void setOption(List<OptionDTO> option) {
            this.option = option;
        }

        public void setPicName(Object picName) {
            this.picName = picName;
        }

        public void setPicObjectKey(Object picObjectKey) {
            this.picObjectKey = picObjectKey;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setSkillContents(String skillContents) {
            this.skillContents = skillContents;
        }

        public void setSkillItems(Object skillItems) {
            this.skillItems = skillItems;
        }

        public void setSkillPoint(Object skillPoint) {
            this.skillPoint = skillPoint;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTestItems(Object testItems) {
            this.testItems = testItems;
        }

        public void setTestPoint(Object testPoint) {
            this.testPoint = testPoint;
        }

        public void setTestPoint200(Object testPoint200) {
            this.testPoint200 = testPoint200;
        }

        public void setTestPoint300(Object testPoint300) {
            this.testPoint300 = testPoint300;
        }

        public void setTestPointName(Object testPointName) {
            this.testPointName = testPointName;
        }

        public void setTestTag(Object testTag) {
            this.testTag = testTag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateFlag(Integer updateFlag) {
            this.updateFlag = updateFlag;
        }

        /**
         * Choice and content pair for a K1 question. It is a different class from the K4 record's
         * OptionDTO, so option lists cannot move between the two record types without copying each
         * entry.
         */
        public static class OptionDTO {

            private String choice;
            private String content;

            public String getChoice() {
                return choice;
            }

            public String getContent() {
                return content;
            }

            public void setChoice(String choice) {
                this.choice = choice;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * One changed question in the K4 set, with the same fields, types and accessors as
     * K1DiffQuestionListDTO. A field added to one is not present in the other unless it is
     * declared there too.
     */
    public static class K4DiffQuestionListDTO {

        private String analyse;
        private String answers;
        private String carType;
        private Object categoryType;
        private String chapter;
        private String chapterName;
        private String chapterOrder;
        private Object cityCode;
        private String difficultType;
        private String id;
        private Object imgurl;
        /**
         * Typed with this class's own nested OptionDTO, not the K1 one, despite the matching
         * simple name; imports or qualified names must pick the right one.
         */
        private List<OptionDTO> option;
        private Object picName;
        private Object picObjectKey;
        private String provinceCode;
        private String question;
        private Object score;
        private String skillContents;
        private Object skillItems;
        private Object skillPoint;
        private String subject;
        private Object testItems;
        private Object testPoint;
        private Object testPoint200;
        private Object testPoint300;
        private Object testPointName;
        private Object testTag;
        private String type;
        /**
         * Per-question flag, separate from the outer bean's updateFlag, exactly as in the K1
         * record.
         */
        private Integer updateFlag;

        public String getAnalyse() {
            return analyse;
        }

        public String getAnswers() {
            return answers;
        }

        public String getCarType() {
            return carType;
        }

        public Object getCategoryType() {
            return categoryType;
        }

        public String getChapter() {
            return chapter;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getChapterOrder() {
            return chapterOrder;
        }

        public Object getCityCode() {
            return cityCode;
        }

        public String getDifficultType() {
            return difficultType;
        }

        public String getId() {
            return id;
        }

        public Object getImgurl() {
            return imgurl;
        }

        public List<OptionDTO> getOption() {
            return option;
        }

        public Object getPicName() {
            return picName;
        }

        public Object getPicObjectKey() {
            return picObjectKey;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getQuestion() {
            return question;
        }

        public Object getScore() {
            return score;
        }

        public String getSkillContents() {
            return skillContents;
        }

        public Object getSkillItems() {
            return skillItems;
        }

        public Object getSkillPoint() {
            return skillPoint;
        }

        public String getSubject() {
            return subject;
        }

        public Object getTestItems() {
            return testItems;
        }

        public Object getTestPoint() {
            return testPoint;
        }

        public Object getTestPoint200() {
            return testPoint200;
        }

        public Object getTestPoint300() {
            return testPoint300;
        }

        public Object getTestPointName() {
            return testPointName;
        }

        public Object getTestTag() {
            return testTag;
        }

        public String getType() {
            return type;
        }

        public Integer getUpdateFlag() {
            return updateFlag;
        }

        public void setAnalyse(String analyse) {
            this.analyse = analyse;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setCategoryType(Object categoryType) {
            this.categoryType = categoryType;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setChapterOrder(String chapterOrder) {
            this.chapterOrder = chapterOrder;
        }

        public void setCityCode(Object cityCode) {
            this.cityCode = cityCode;
        }

        public void setDifficultType(String difficultType) {
            this.difficultType = difficultType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(Object imgurl) {
            this.imgurl = imgurl;
        }

        /**
         * Stores the given list by reference; later edits made through the caller's handle change
         * this record.
         */
        public void setOption(List<OptionDTO> option) {
            this.option = option;
        }

        public void setPicName(Object picName) {
            this.picName = picName;
        }

        public void setPicObjectKey(Object picObjectKey) {
            this.picObjectKey = picObjectKey;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setSkillContents(String skillContents) {
            this.skillContents = skillContents;
        }

        public void setSkillItems(Object skillItems) {
            this.skillItems = skillItems;
        }

        public void setSkillPoint(Object skillPoint) {
            this.skillPoint = skillPoint;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTestItems(Object testItems) {
            this.testItems = testItems;
        }

        public void setTestPoint(Object testPoint) {
            this.testPoint = testPoint;
        }

        public void setTestPoint200(Object testPoint200) {
            this.testPoint200 = testPoint200;
        }

        public void setTestPoint300(Object testPoint300) {
            this.testPoint300 = testPoint300;
        }

        public void setTestPointName(Object testPointName) {
            this.testPointName = testPointName;
        }

        public void setTestTag(Object testTag) {
            this.testTag = testTag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateFlag(Integer updateFlag) {
            this.updateFlag = updateFlag;
        }

        /**
         * Option pair for K4 questions; identical in shape to the K1 OptionDTO but a separate
         * type.
         */
        public static class OptionDTO {

            private String choice;
            private String content;

            public String getChoice() {
                return choice;
            }

            public String getContent() {
                return content;
            }

            public void setChoice(String choice) {
                this.choice = choice;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
