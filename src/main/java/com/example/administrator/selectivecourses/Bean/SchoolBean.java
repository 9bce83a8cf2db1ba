/*
 * Models a page of schools reached through getData().getContent(); each entry holds an id, a name
 * and three image addresses: a logo, a circular logo and a cover image.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class SchoolBean {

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

        private List<ContentBean> content;

        public List<ContentBean> getContent() { return content; }
        public void setContent(List<ContentBean> content) { this.content = content; }

        /**
         * The search result holder has a similar school entry without the cover image, so code
         * reading schools from both must not expect coverImageURL there.
         */
        public static class ContentBean {

            /**
             * An int id reading 0 when unset, so 0 cannot be told apart from a missing id.
             */
            private int schoolId;
            private String schoolName;
            /**
             * The three image addresses are independent strings; any one can be null while the
             * others are set, so each image view needs its own fallback.
             */
            private String logoImageURL;
            private String circularLogoImageURL;
            private String coverImageURL;

            public int getSchoolId() { return schoolId; }
            public void setSchoolId(int schoolId) { this.schoolId = schoolId; }
            public String getSchoolName() { return schoolName; }
            public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
            public String getLogoImageURL() { return logoImageURL; }
            public void setLogoImageURL(String logoImageURL) { this.logoImageURL = logoImageURL; }
            public String getCircularLogoImageURL() { return circularLogoImageURL; }
            public void setCircularLogoImageURL(String circularLogoImageURL) { this.circularLogoImageURL = circularLogoImageURL; }
            public String getCoverImageURL() { return coverImageURL; }
            public void setCoverImageURL(String coverImageURL) { this.coverImageURL = coverImageURL; }
        }
    }
}
