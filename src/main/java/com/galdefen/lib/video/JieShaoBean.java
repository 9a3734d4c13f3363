/*
 * Holds a plain data record: an outer object with two strings and a nested DataBean of
 * course-style fields, each reached only through a getter and setter pair. No method checks or
 * converts anything; setters store what they receive and getters hand the same reference back, so
 * callers see null for any unset object field and 0 for any unset int field. The two toString
 * methods chain, with the outer one embedding the nested one's text.
 */
package com.galdefen.lib.video;

import java.util.List;

public class JieShaoBean {
    private String msg;
    private DataBean data;
    /**
     * Kept as text under this spelling; nothing here turns it into a boolean.
     */
    private String sucess;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null when no data was set, so callers reading its fields must check first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getSucess() {
        return sucess;
    }

    public void setSucess(String sucess) {
        this.sucess = sucess;
    }

    /**
     * Quotes both strings even when null, so an object with only msg set to ok prints
     * JieShaoBean{msg='ok', data=null, sucess='null'}.
     */
    @Override
    public String toString() {
        return "JieShaoBean{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", sucess='" + sucess + '\'' +
                '}';
    }

    /**
     * Nested record with no logic; showName and introducepics are declared after some accessors,
     * which changes nothing in Java.
     */
    public static class DataBean {

        /**
         * Plain int, so it reads 0 until set, and an unset value cannot be told apart from a real
         * zero.
         */
        private int showNum;

        public int getShowNum() {
            return showNum;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        private String showName;

        private String courseid;
        private String coursetype;
        /**
         * Prices, sale counts and study counts are stored as String, so any arithmetic needs the
         * caller to parse them and handle null or non-numeric text.
         */
        private String discountPrice;
        private String goodsSynopsis;
        /**
         * Unlike courseid, this id is an int and reads 0 when never set.
         */
        private int id;
        private String limitsale;
        private String masterGraphPc;
        private String name;
        private String picbk;
        private String priceStr;
        private String showCourseTimesinfo;
        private String sold;
        private String studyNum;
        /**
         * An int like id and showNum, so an unset value reads as 0.
         */
        private int trylistentime;
        private String type;

        private String commentAmazing;
        private String shareUrl;

        public String getCommentAmazing() {
            return commentAmazing;
        }

        public void setCommentAmazing(String commentAmazing) {
            this.commentAmazing = commentAmazing;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getCoursetype() {
            return coursetype;
        }

        public void setCoursetype(String coursetype) {
            this.coursetype = coursetype;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getGoodsSynopsis() {
            return goodsSynopsis;
        }

        public void setGoodsSynopsis(String goodsSynopsis) {
            this.goodsSynopsis = goodsSynopsis;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLimitsale() {
            return limitsale;
        }

        public void setLimitsale(String limitsale) {
            this.limitsale = limitsale;
        }

        public String getMasterGraphPc() {
            return masterGraphPc;
        }

        public void setMasterGraphPc(String masterGraphPc) {
            this.masterGraphPc = masterGraphPc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicbk() {
            return picbk;
        }

        public void setPicbk(String picbk) {
            this.picbk = picbk;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public String getShowCourseTimesinfo() {
            return showCourseTimesinfo;
        }

        public void setShowCourseTimesinfo(String showCourseTimesinfo) {
            this.showCourseTimesinfo = showCourseTimesinfo;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(String studyNum) {
            this.studyNum = studyNum;
        }

        public int getTrylistentime() {
            return trylistentime;
        }

        public void setTrylistentime(int trylistentime) {
            this.trylistentime = trylistentime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        /**
         * Stays null if never set; the getter then returns null rather than an empty list.
         */
        private List<String> introducepics;

        public List<String> getIntroducepics() {
            return introducepics;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getIntroducepics and toString.
         */
        public void setIntroducepics(List<String> introducepics) {
            this.introducepics = introducepics;
        }

        /**
         * Prints every field except showNum; strings are quoted even when null, while ints and the
         * list are not, so a list holding a and b shows as introducepics=[a, b].
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "courseid='" + courseid + '\'' +
                    ", coursetype='" + coursetype + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", goodsSynopsis='" + goodsSynopsis + '\'' +
                    ", id=" + id +
                    ", limitsale='" + limitsale + '\'' +
                    ", masterGraphPc='" + masterGraphPc + '\'' +
                    ", name='" + name + '\'' +
                    ", picbk='" + picbk + '\'' +
                    ", priceStr='" + priceStr + '\'' +
                    ", showCourseTimesinfo='" + showCourseTimesinfo + '\'' +
                    ", sold='" + sold + '\'' +
                    ", studyNum='" + studyNum + '\'' +
                    ", trylistentime=" + trylistentime +
                    ", type='" + type + '\'' +
                    ", commentAmazing='" + commentAmazing + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", showName='" + showName + '\'' +
                    ", introducepics=" + introducepics +
                    '}';
        }
    }
}
