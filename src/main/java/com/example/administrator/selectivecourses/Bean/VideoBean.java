/*
 * Models a reply that lists videos. State and message sit at the top, and data holds a content
 * list where each ContentBean carries one video's display, pricing and counting fields. Each video
 * links to a UserBean, which in turn links to a SchoolBean. Every level is filled and read only
 * through its getter and setter pairs, and object fields stay null until set.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class VideoBean {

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

            private int videoId;
            private String videoName;
            private String coverImageURL;
            private double score;
            /**
             * isCharge, isSale and isOpen are plain int flags that default to 0 when unset; none
             * of these classes gives their values a meaning.
             */
            private int isCharge;
            private double cost;
            private int playCount;
            private int isSale;
            /**
             * This state belongs to a single video and is kept apart from the reply's top-level
             * state field.
             */
            private int state;
            /**
             * Kept as whatever string was passed to setCreateDate; nothing here parses or formats
             * it.
             */
            private String createDate;
            /**
             * A bare int with no unit fixed by this class.
             */
            private int videoDuration;
            /**
             * Null unless set, so a walk through getUser().getSchool() must check each level in
             * turn.
             */
            private UserBean user;

            public int getVideoId() { return videoId; }
            public void setVideoId(int videoId) { this.videoId = videoId; }
            public String getVideoName() { return videoName; }
            public void setVideoName(String videoName) { this.videoName = videoName; }
            public String getCoverImageURL() { return coverImageURL; }
            public void setCoverImageURL(String coverImageURL) { this.coverImageURL = coverImageURL; }
            public double getScore() { return score; }
            public void setScore(double score) { this.score = score; }
            public int getIsCharge() { return isCharge; }
            public void setIsCharge(int isCharge) { this.isCharge = isCharge; }
            public double getCost() { return cost; }
            public void setCost(double cost) { this.cost = cost; }
            public int getPlayCount() { return playCount; }
            public void setPlayCount(int playCount) { this.playCount = playCount; }
            public int getIsSale() { return isSale; }
            public void setIsSale(int isSale) { this.isSale = isSale; }
            public int getState() { return state; }
            public void setState(int state) { this.state = state; }
            public String getCreateDate() { return createDate; }
            public void setCreateDate(String createDate) { this.createDate = createDate; }
            public int getVideoDuration() { return videoDuration; }
            public void setVideoDuration(int videoDuration) { this.videoDuration = videoDuration; }
            public UserBean getUser() { return user; }
            public void setUser(UserBean user) { this.user = user; }

            /**
             * Carries only a full name and a school link for the user tied to one video.
             */
            public static class UserBean {

                private String fullName;
                private SchoolBean school;

                public String getFullName() { return fullName; }
                public void setFullName(String fullName) { this.fullName = fullName; }
                public SchoolBean getSchool() { return school; }
                public void setSchool(SchoolBean school) { this.school = school; }

                /**
                 * Not the same type as UserListBean's SchoolBean: this one holds an id and an open
                 * flag and no name, so the two cannot stand in for each other.
                 */
                public static class SchoolBean {

                    private int schoolId;
                    private int isOpen;

                    public int getSchoolId() { return schoolId; }
                    public void setSchoolId(int schoolId) { this.schoolId = schoolId; }
                    public int getIsOpen() { return isOpen; }
                    public void setIsOpen(int isOpen) { this.isOpen = isOpen; }
                }
            }
        }
    }
}
