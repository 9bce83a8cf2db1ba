/*
 * Models a play-history page reached through getData().getContent(); each record holds an int
 * timeSchedule, a play time string and the played video with id, name, cover image address, int
 * duration and an uploader carrying only a full name.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class PlayRecordListBean {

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

            /**
             * Both this value and videoDuration are ints, so a progress ratio computed as
             * timeSchedule / videoDuration uses integer division: 30 / 120 gives 0, not 0.25,
             * unless one side is cast to double first; a duration of 0 also throws
             * ArithmeticException in int division.
             */
            private int timeSchedule;
            /**
             * A plain string; no parsing or ordering of records happens here.
             */
            private String playTime;
            private VideoBean video;

            public int getTimeSchedule() { return timeSchedule; }
            public void setTimeSchedule(int timeSchedule) { this.timeSchedule = timeSchedule; }
            public String getPlayTime() { return playTime; }
            public void setPlayTime(String playTime) { this.playTime = playTime; }
            public VideoBean getVideo() { return video; }
            public void setVideo(VideoBean video) { this.video = video; }

            public static class VideoBean {

                private int videoId;
                private String videoName;
                private String coverImageURL;
                private int videoDuration;
                /**
                 * Reading the uploader name takes getVideo().getUser().getFullName(), and both the
                 * video and the user can be null when unset.
                 */
                private UserBean user;

                public int getVideoId() { return videoId; }
                public void setVideoId(int videoId) { this.videoId = videoId; }
                public String getVideoName() { return videoName; }
                public void setVideoName(String videoName) { this.videoName = videoName; }
                public String getCoverImageURL() { return coverImageURL; }
                public void setCoverImageURL(String coverImageURL) { this.coverImageURL = coverImageURL; }
                public int getVideoDuration() { return videoDuration; }
                public void setVideoDuration(int videoDuration) { this.videoDuration = videoDuration; }
                public UserBean getUser() { return user; }
                public void setUser(UserBean user) { this.user = user; }

                public static class UserBean {

                    private String fullName;

                    public String getFullName() { return fullName; }
                    public void setFullName(String fullName) { this.fullName = fullName; }
                }
            }
        }
    }
}
