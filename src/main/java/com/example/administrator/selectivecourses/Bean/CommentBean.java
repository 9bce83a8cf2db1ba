/*
 * Models a list of comments: unlike every other holder here with a data field, data is the list
 * itself rather than an object wrapping a content list, so callers iterate getData() directly.
 * Each entry carries its text, date, counters and a nested author with id, name and head image
 * address.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class CommentBean {

    private int state;
    private Object message;
    /**
     * Null when never set; an empty list and a missing list need separate handling by callers.
     */
    private List<DataBean> data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {

        private int commentId;
        private String content;
        /**
         * Kept as a plain string; no parsing or formatting happens here, so any date ordering or
         * display logic belongs to the caller.
         */
        private String commentDate;
        /**
         * Both counters are ints that read 0 when unset, so a zero count and an absent count look
         * the same.
         */
        private int supportCount;
        private int replyCount;
        private UserBean user;

        public int getCommentId() { return commentId; }
        public void setCommentId(int commentId) { this.commentId = commentId; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCommentDate() { return commentDate; }
        public void setCommentDate(String commentDate) { this.commentDate = commentDate; }
        public int getSupportCount() { return supportCount; }
        public void setSupportCount(int supportCount) { this.supportCount = supportCount; }
        public int getReplyCount() { return replyCount; }
        public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
        public UserBean getUser() { return user; }
        public void setUser(UserBean user) { this.user = user; }

        public static class UserBean {

            private int userId;
            private String fullName;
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
