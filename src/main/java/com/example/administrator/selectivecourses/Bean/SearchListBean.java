/*
 * Models a combined search response: one data object holds four independent result groups for
 * videos, users, schools and live sessions. Each group wraps its own data object with a content
 * list, so reaching the first video takes
 * getData().getVideoResult().getData().getContent().get(0). The entry shapes echo the standalone
 * video, school and live list holders, but the video and school entries carry fewer fields. Any
 * group, its data or its list can be null while others are filled, so callers check each level per
 * group.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class SearchListBean {

    private int state;
    private Object message;
    /**
     * The outer wrapper; null when unset, so it needs a check before any of the four groups is
     * read.
     */
    private DataBeanXXXXX data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public DataBeanXXXXX getData() { return data; }
    public void setData(DataBeanXXXXX data) { this.data = data; }

    public static class DataBeanXXXXX {

        /**
         * The four groups are set independently, with nothing tying their sizes together; one can
         * be null or empty while another holds entries, so each is checked on its own before use.
         */
        private VideoResultBean videoResult;
        private UserResultBean userResult;
        private SchoolResultBean schoolResult;
        private LiveResultBean liveResult;

        public VideoResultBean getVideoResult() { return videoResult; }
        public void setVideoResult(VideoResultBean videoResult) { this.videoResult = videoResult; }
        public UserResultBean getUserResult() { return userResult; }
        public void setUserResult(UserResultBean userResult) { this.userResult = userResult; }
        public SchoolResultBean getSchoolResult() { return schoolResult; }
        public void setSchoolResult(SchoolResultBean schoolResult) { this.schoolResult = schoolResult; }
        public LiveResultBean getLiveResult() { return liveResult; }
        public void setLiveResult(LiveResultBean liveResult) { this.liveResult = liveResult; }

        /**
         * Video results sit two levels below this group: getData() gives the data object, whose
         * getContent() gives the entries.
         */
        public static class VideoResultBean {

            private DataBeanXXXX data;

            public DataBeanXXXX getData() { return data; }
            public void setData(DataBeanXXXX data) { this.data = data; }

            public static class DataBeanXXXX {

                private List<ContentBeanXXXX> content;

                public List<ContentBeanXXXX> getContent() { return content; }
                public void setContent(List<ContentBeanXXXX> content) { this.content = content; }

                /**
                 * Unlike the free-video entries, these carry no user or school, so code shared
                 * with that list cannot read an uploader here.
                 */
                public static class ContentBeanXXXX {

                    private int videoId;
                    private String videoName;
                    private String coverImageURL;
                    /**
                     * score and cost are doubles, so display code should format them rather than
                     * print the raw value; isCharge below is an int flag reading 0 when unset.
                     */
                    private double score;
                    private int isCharge;
                    private double cost;
                    private int playCount;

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
                }
            }
        }

        /**
         * User results follow the same group, data, content nesting as the video group, with each
         * entry giving an id, full name and head image address.
         */
        public static class UserResultBean {

            private DataBeanX data;

            public DataBeanX getData() { return data; }
            public void setData(DataBeanX data) { this.data = data; }

            public static class DataBeanX {

                private List<ContentBeanX> content;

                public List<ContentBeanX> getContent() { return content; }
                public void setContent(List<ContentBeanX> content) { this.content = content; }

                public static class ContentBeanX {

                    /**
                     * An int id reading 0 when unset, so a missing id and an id of 0 look the same
                     * to callers.
                     */
                    private int userId;
                    private String fullName;
                    /**
                     * A plain address string that may be null; any image loading must supply its
                     * own placeholder.
                     */
                    private String headImageURL;

                    public int getUserId() { return userId; }
                    public void setUserId(int userId) { this.userId = userId; }
                    public String getFullName() { return fullName; }
                    public void setFullName(String fullName) { this.fullName = fullName; }
                    public String getHeadImageURL() { return headImageURL; }
                    public void setHeadImageURL(String headImageURL) { this.headImageURL = headImageURL; }
                }
            }
        }

        /**
         * School results nest the same way; entries hold an id, name, logo and circular logo, but,
         * unlike the standalone school list entries, no cover image.
         */
        public static class SchoolResultBean {

            private DataBeanXX data;

            public DataBeanXX getData() { return data; }
            public void setData(DataBeanXX data) { this.data = data; }

            public static class DataBeanXX {

                private List<ContentBeanXX> content;

                public List<ContentBeanXX> getContent() { return content; }
                public void setContent(List<ContentBeanXX> content) { this.content = content; }

                public static class ContentBeanXX {

                    private int schoolId;
                    private String schoolName;
                    /**
                     * The two logo addresses are independent strings, so either can be null while
                     * the other is set.
                     */
                    private String logoImageURL;
                    private String circularLogoImageURL;

                    public int getSchoolId() { return schoolId; }
                    public void setSchoolId(int schoolId) { this.schoolId = schoolId; }
                    public String getSchoolName() { return schoolName; }
                    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
                    public String getLogoImageURL() { return logoImageURL; }
                    public void setLogoImageURL(String logoImageURL) { this.logoImageURL = logoImageURL; }
                    public String getCircularLogoImageURL() { return circularLogoImageURL; }
                    public void setCircularLogoImageURL(String circularLogoImageURL) { this.circularLogoImageURL = circularLogoImageURL; }
                }
            }
        }

        /**
         * Live results nest the same way, and each entry matches the standalone live list entry
         * field for field, including a host with id and full name.
         */
        public static class LiveResultBean {

            private DataBeanXXX data;

            public DataBeanXXX getData() { return data; }
            public void setData(DataBeanXXX data) { this.data = data; }

            public static class DataBeanXXX {

                private List<ContentBeanXXX> content;

                public List<ContentBeanXXX> getContent() { return content; }
                public void setContent(List<ContentBeanXXX> content) { this.content = content; }

                public static class ContentBeanXXX {

                    private int liveId;
                    private String liveName;
                    private String coverImageURL;
                    /**
                     * Date and start time are separate strings that nothing here combines;
                     * openType is an int that reads 0 when unset.
                     */
                    private String liveDate;
                    private String startTime;
                    private int openType;
                    /**
                     * Null until set; reading the host name takes getUser().getFullName() after a
                     * null check.
                     */
                    private UserBeanX user;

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
                    public UserBeanX getUser() { return user; }
                    public void setUser(UserBeanX user) { this.user = user; }

                    public static class UserBeanX {

                        /**
                         * The host id is an int reading 0 when unset, so a missing host id looks
                         * like 0.
                         */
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
    }
}
