/*
 * Models a list of live sessions reached through getData().getContent(); each entry holds an id,
 * name, cover image address, date and start time as separate strings, an int openType and a host
 * with an id and full name.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class LiveListBean {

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

        public static class ContentBean {

            private int liveId;
            private String liveName;
            private String coverImageURL;
            /**
             * Date and start time arrive as two independent strings; nothing here joins or parses
             * them, so building a single moment from them falls to the caller.
             */
            private String liveDate;
            private String startTime;
            /**
             * An int whose meaning is not encoded here; it reads 0 when unset, so callers
             * branching on it treat an absent value like 0.
             */
            private int openType;
            /**
             * Null until set; a list row showing the host name needs a null check on this before
             * getFullName.
             */
            private UserBean user;

            public int getLiveId() { return liveId; }
            public void setLiveId(int liveId) { this.liveId = liveId; }
            public String getLiveName() { return liveName; }
            public void setLiveName(String liveName) { this.liveName = liveName; }
            public String getCoverImageURL() { return coverImageURL; }
            public void setCoverImageURL(String coverImageURL) { this.coverImageURL = coverImageURL; }
            public String getLiveDate() { return liveDate; }
            public void setLiveDate(String liveDate) { this.liveDate = liveDate; }
            public String getStartTime() { return startTime; }
            public void setStartTime(String startTime) { this.startTime = startTime; }
            public int getOpenType() { return openType; }
            public void setOpenType(int openType) { this.openType = openType; }
            public UserBean getUser() { return user; }
            public void setUser(UserBean user) { this.user = user; }

            public static class UserBean {

                private int userId;
                private String fullName;

                public int getUserId() { return userId; }
                public void setUserId(int userId) { this.userId = userId; }
                public String getFullName() { return fullName; }
                public void setFullName(String fullName) { this.fullName = fullName; }
            }
        }
    }
}
