/*
 * Models one live-session result: state and message wrap a data object with a stream address
 * string, the session name and the host, whose school nests one level deeper with only its name.
 */
package com.example.administrator.selectivecourses.Bean;

public class LiveOrderBean {

    private int state;
    private Object message;
    private DataBean data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {

        /**
         * A single string; any player setup has to check it for null, since nothing here
         * guarantees that data or this field was filled.
         */
        private String streamAddress;
        private String liveName;
        private UserBean user;

        public String getStreamAddress() { return streamAddress; }
        public void setStreamAddress(String streamAddress) { this.streamAddress = streamAddress; }
        public String getLiveName() { return liveName; }
        public void setLiveName(String liveName) { this.liveName = liveName; }
        public UserBean getUser() { return user; }
        public void setUser(UserBean user) { this.user = user; }

        public static class UserBean {

            private int userId;
            private String fullName;
            /**
             * Stored as a plain address string; no loading happens in the bean.
             */
            private String headImageURL;
            /**
             * Reading the host's school name takes
             * getData().getUser().getSchool().getSchoolName(), and each of the three objects along
             * that path can be null.
             */
            private SchoolBean school;

            public int getUserId() { return userId; }
            public void setUserId(int userId) { this.userId = userId; }
            public String getFullName() { return fullName; }
            public void setFullName(String fullName) { this.fullName = fullName; }
            public String getHeadImageURL() { return headImageURL; }
            public void setHeadImageURL(String headImageURL) { this.headImageURL = headImageURL; }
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
