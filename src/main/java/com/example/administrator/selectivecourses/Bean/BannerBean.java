/*
 * Models a response with a state, a message and a data object whose content list carries one image
 * address per entry; a reader walks getData().getContent() and then calls getImageURL() on each
 * item.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class BannerBean {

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
         * Null until set, so both data and content need a null check before looping, not just an
         * empty check.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() { return content; }
        public void setContent(List<ContentBean> content) { this.content = content; }

        public static class ContentBean {

            private String imageURL;

            public String getImageURL() { return imageURL; }
            public void setImageURL(String imageURL) { this.imageURL = imageURL; }
        }
    }
}
