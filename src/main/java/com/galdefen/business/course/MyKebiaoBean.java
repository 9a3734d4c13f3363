/*
 * Holds a list response as plain data: a message, a success flag kept as text and a list of
 * entries. Each entry is a DataBean with string and int fields and value equality over all of
 * them. Getters and setters only store and return fields, with no checks or copies. The success
 * flag is a String, so callers must compare its text rather than test a boolean.
 */
package com.galdefen.business.course;

import java.util.List;

public class MyKebiaoBean {

    private String msg;
    /**
     * Kept as a String, so any value the source sends, including null, is stored as is.
     */
    private String sucess;
    /**
     * Stays null until set; getData returns this same list object, so changes made through it
     * alter the bean.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSucess() {
        return sucess;
    }

    public void setSucess(String sucess) {
        this.sucess = sucess;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list: eight string fields and four int fields, compared by value.
     */
    public static class DataBean {

        private String bname;
        private String classname;
        private int courseid;
        private String hname;
        /**
         * Unset int fields default to 0, so a missing value and an explicit 0 cannot be told
         * apart.
         */
        private int isready;
        private int liveid;
        private String picbk;
        /**
         * Spelled precent; the getter and setter use the same spelling.
         */
        private int precent;
        private String showCourseTime;
        private String showCourseTimesinfoNums;
        private String showname;
        private String shownameBeta;

        public String getBname() {
            return bname;
        }

        public void setBname(String bname) {
            this.bname = bname;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public int getCourseid() {
            return courseid;
        }

        public void setCourseid(int courseid) {
            this.courseid = courseid;
        }

        public String getHname() {
            return hname;
        }

        public void setHname(String hname) {
            this.hname = hname;
        }

        public int getIsready() {
            return isready;
        }

        public void setIsready(int isready) {
            this.isready = isready;
        }

        public int getLiveid() {
            return liveid;
        }

        public void setLiveid(int liveid) {
            this.liveid = liveid;
        }

        public String getPicbk() {
            return picbk;
        }

        public void setPicbk(String picbk) {
            this.picbk = picbk;
        }

        public int getPrecent() {
            return precent;
        }

        public void setPrecent(int precent) {
            this.precent = precent;
        }

        public String getShowCourseTime() {
            return showCourseTime;
        }

        public void setShowCourseTime(String showCourseTime) {
            this.showCourseTime = showCourseTime;
        }

        public String getShowCourseTimesinfoNums() {
            return showCourseTimesinfoNums;
        }

        public void setShowCourseTimesinfoNums(String showCourseTimesinfoNums) {
            this.showCourseTimesinfoNums = showCourseTimesinfoNums;
        }

        public String getShowname() {
            return showname;
        }

        public void setShowname(String showname) {
            this.showname = showname;
        }

        public String getShownameBeta() {
            return shownameBeta;
        }

        public void setShownameBeta(String shownameBeta) {
            this.shownameBeta = shownameBeta;
        }

        /**
         * Equal only to another DataBean of exactly the same runtime class with every field equal;
         * a subclass instance never matches.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison, not instanceof, keeps equals symmetric if a subclass ever
            // adds fields.
            if (o == null || getClass() != o.getClass()) return false;

            DataBean dataBean = (DataBean) o;

            // The int fields are checked first because they are cheap and end the comparison early
            // on a mismatch.
            if (courseid != dataBean.courseid) return false;
            if (isready != dataBean.isready) return false;
            if (liveid != dataBean.liveid) return false;
            if (precent != dataBean.precent) return false;
            // Null-safe comparison: two nulls count as equal, while null against a non-null value
            // does not.
            if (bname != null ? !bname.equals(dataBean.bname) : dataBean.bname != null)
                return false;
            if (classname != null ? !classname.equals(dataBean.classname) : dataBean.classname != null)
                return false;
            if (hname != null ? !hname.equals(dataBean.hname) : dataBean.hname != null)
                return false;
            if (picbk != null ? !picbk.equals(dataBean.picbk) : dataBean.picbk != null)
                return false;
            if (showCourseTime != null ? !showCourseTime.equals(dataBean.showCourseTime) : dataBean.showCourseTime != null)
                return false;
            if (showCourseTimesinfoNums != null ? !showCourseTimesinfoNums.equals(dataBean.showCourseTimesinfoNums) : dataBean.showCourseTimesinfoNums != null)
                return false;
            if (showname != null ? !showname.equals(dataBean.showname) : dataBean.showname != null)
                return false;
            // The last field's result is returned directly instead of going through another if.
            return shownameBeta != null ? shownameBeta.equals(dataBean.shownameBeta) : dataBean.shownameBeta == null;
        }

        @Override
        public int hashCode() {
            // Builds the hash from the same twelve fields equals uses, in declaration order, so
            // equal beans always hash alike; a null string adds 0.
            int result = bname != null ? bname.hashCode() : 0;
            result = 31 * result + (classname != null ? classname.hashCode() : 0);
            // Each step multiplies the running value by 31 before adding the next field. For
            // example, with only precent = 2 and every other field null or 0, the four later steps
            // give 2 × 31^4 = 1847042.
            result = 31 * result + courseid;
            result = 31 * result + (hname != null ? hname.hashCode() : 0);
            result = 31 * result + isready;
            result = 31 * result + liveid;
            result = 31 * result + (picbk != null ? picbk.hashCode() : 0);
            result = 31 * result + precent;
            result = 31 * result + (showCourseTime != null ? showCourseTime.hashCode() : 0);
            result = 31 * result + (showCourseTimesinfoNums != null ? showCourseTimesinfoNums.hashCode() : 0);
            result = 31 * result + (showname != null ? showname.hashCode() : 0);
            result = 31 * result + (shownameBeta != null ? shownameBeta.hashCode() : 0);
            // Intermediate products can overflow int and wrap around, which is harmless for a
            // hash.
            return result;
        }
    }
}
