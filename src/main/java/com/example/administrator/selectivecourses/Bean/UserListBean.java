/*
 * Models a reply that wraps a list of users. The top level carries a state code and a message.
 * Data holds a DataBean whose content list has one ContentBean per user, and each user links to a
 * SchoolBean that stores only a school name. Readers reach a school through getData(), then
 * getContent(), then each entry's getSchool(). Every getter returns the stored reference
 * unchanged.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class UserListBean {

    private int state;
    private Object message;
    /**
     * Stays null until setData is called, so a reply without data gives null from getData() and
     * the content walk must check it first.
     */
    private DataBean data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() { return content; }
        public void setContent(List<ContentBean> content) { this.content = content; }

        public static class ContentBean {

            private int userId;
            private String fullName;
            private String nickName;
            private String headImageURL;
            /**
             * Kept as a raw int code that defaults to 0 when unset; this class maps it to no
             * label.
             */
            private int sex;
            /**
             * Null unless set, so getSchool().getSchoolName() needs a null check on users without
             * a school.
             */
            private SchoolBean school;

            public int getUserId() { return userId; }
            public void setUserId(int userId) { this.userId = userId; }
            public String getFullName() { return fullName; }
            public void setFullName(String fullName) { this.fullName = fullName; }
            public String getNickName() { return nickName; }
            public void setNickName(String nickName) { this.nickName = nickName; }
            public String getHeadImageURL() { return headImageURL; }
            public void setHeadImageURL(String headImageURL) { this.headImageURL = headImageURL; }
            public int getSex() { return sex; }
            public void setSex(int sex) { this.sex = sex; }
            public SchoolBean getSchool() { return school; }
            public void setSchool(SchoolBean school) { this.school = school; }

            public static class SchoolBean {

                private String schoolName;

                public String getSchoolName() { return schoolName; }
                public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
            }
        }
    }
}
