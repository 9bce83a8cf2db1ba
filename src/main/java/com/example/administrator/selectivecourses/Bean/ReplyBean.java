/*
 * Models a page of replies reached through getData().getContent(); each reply holds its text, a
 * reply date string, the replying user's name and head image address, and the replied comment
 * reduced to its date.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class ReplyBean {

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
             * This content is the reply text string, not to be confused with DataBean's content,
             * which is the list of replies itself.
             */
            private String content;
            private String replyDate;
            /**
             * Null until set; showing a name or avatar needs a null check here before reading its
             * fields.
             */
            private UserBean user;
            /**
             * Carries only the original comment's date, so the replied comment's text or author is
             * not available from this holder.
             */
            private CommentBean comment;

            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getReplyDate() { return replyDate; }
            public UserBean getUser() { return user; }
            public void setUser(UserBean user) { this.user = user; }
            public CommentBean getComment() { return comment; }
            public void setComment(CommentBean comment) { this.comment = comment; }

            public static class UserBean {

                private String fullName;
                private String headImageURL;

                public String getFullName() { return fullName; }
                public void setFullName(String fullName) { this.fullName = fullName; }
                public String getHeadImageURL() { return headImageURL; }
                public void setHeadImageURL(String headImageURL) { this.headImageURL = headImageURL; }
            }

            public static class CommentBean {

                private String commentDate;

                public String getCommentDate() { return commentDate; }
                public void setCommentDate(String commentDate) { this.commentDate = commentDate; }
            }
        }
    }
}
