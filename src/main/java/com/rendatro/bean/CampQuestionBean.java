/*
 * Holds a list of exam-style question items, each carrying its text, answer, analysis, chapter and
 * region codes, tags, a score and a nested list of answer options. The outer class only wraps the
 * list. Each item is a flat set of fields behind getters and setters, and option entries sit one
 * level further down in OptionDTO. No accessor validates, copies or converts anything: setters
 * store the reference they are given and getters hand the same reference back, so state is shared
 * with whoever passed it in.
 */
package com.rendatro.bean;

import java.util.List;

public class CampQuestionBean {

    /**
     * Stays null until setQuestionList is called; callers iterating it need a null check, and
     * changes made through the returned list show up in this bean.
     */
    private List<CampQuestionItemBean> questionList;

    public List<CampQuestionItemBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<CampQuestionItemBean> questionList) {
        this.questionList = questionList;
    }


    /**
     * Declared static so items can be built on their own, without an outer CampQuestionBean
     * instance.
     */
    public static class CampQuestionItemBean {

        private String analyse;
        private String answers;
        private String categoryType;
        private String chapter;
        private String chapterName;
        /**
         * Kept as text, so sorting on it compares characters, not numbers: "10" sorts before "9"
         * because '1' is less than '9'.
         */
        private String chapterOrder;
        /**
         * Region code held as plain text; this class does not check its format or tie it to
         * provinceCode.
         */
        private String cityCode;
        private String difficultType;
        private String id;
        private String imgurl;
        /**
         * Null until setOption is called; an empty list and a null list are different states that
         * callers must each handle.
         */
        private List<OptionDTO> option;
        private String picName;
        private String picObjectKey;
        private String provinceCode;
        private String question;
        /**
         * Boxed Integer, so it can be null when no score was set; unboxing a null into an int
         * throws NullPointerException.
         */
        private Integer score;
        private String skillContents;
        private String skillItems;
        private String subject;
        private String testItems;
        private String testPoint;
        private String testPoint200;
        private String testPoint300;
        private String testTag;
        private String type;

        public String getAnalyse() {
            return analyse;
        }

        public String getAnswers() {
            return answers;
        }

        public String getCategoryType() {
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

        public String getCityCode() {
            return cityCode;
        }

        public String getDifficultType() {
            return difficultType;
        }

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        /**
         * Returns the stored list itself, so adding or removing options through it alters this
         * item.
         */
        public List<OptionDTO> getOption() {
            return option;
        }

        public String getPicName() {
            return picName;
        }

        public String getPicObjectKey() {
            return picObjectKey;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getQuestion() {
            return question;
        }

        /**
         * May return null; see the score field before using the result in arithmetic.
         */
        public Integer getScore() {
            return score;
        }

        public String getSkillContents() {
            return skillContents;
        }

        public String getSkillItems() {
            return skillItems;
        }

        public String getSubject() {
            return subject;
        }

        public String getTestItems() {
            return testItems;
        }

        public String getTestPoint() {
            return testPoint;
        }

        public String getTestPoint200() {
            return testPoint200;
        }

        public String getTestPoint300() {
            return testPoint300;
        }

        public String getTestTag() {
            return testTag;
        }

        public String getType() {
            return type;
        }

        public void setAnalyse(String analyse) {
            this.analyse = analyse;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public void setCategoryType(String categoryType) {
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

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setDifficultType(String difficultType) {
            this.difficultType = difficultType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        /**
         * Stores the caller's list without copying, so later edits the caller makes to that list
         * show through getOption.
         */
        public void setOption(List<OptionDTO> option) {
            this.option = option;
        }

        public void setPicName(String picName) {
            this.picName = picName;
        }

        public void setPicObjectKey(String picObjectKey) {
            this.picObjectKey = picObjectKey;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public void setSkillContents(String skillContents) {
            this.skillContents = skillContents;
        }

        public void setSkillItems(String skillItems) {
            this.skillItems = skillItems;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTestItems(String testItems) {
            this.testItems = testItems;
        }

        public void setTestPoint(String testPoint) {
            this.testPoint = testPoint;
        }

        public void setTestPoint200(String testPoint200) {
            this.testPoint200 = testPoint200;
        }

        public void setTestPoint300(String testPoint300) {
            this.testPoint300 = testPoint300;
        }

        public void setTestTag(String testTag) {
            this.testTag = testTag;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One answer option, pairing the choice field with its content text; both are plain
         * strings with no link checked against the item's answers field.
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
