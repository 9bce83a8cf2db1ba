/*
 * Models one order's details: state and message wrap a data object with the order number, an int
 * status, a creation time string, the purchased video and payment details. Three separate int
 * fields named state or status live at different levels, so callers must read the one at the right
 * depth.
 */
package com.example.administrator.selectivecourses.Bean;

public class OrderDetailBean {

    private int state;
    /**
     * Typed as Object, so callers must check its runtime type before treating it as text.
     */
    private Object message;
    private DataBean data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {

        private String orderNumber;
        /**
         * Order-level status, distinct from the outer state and from the video's own state field
         * below; each reads 0 when unset.
         */
        private int status;
        private String createTime;
        private VideoBean video;
        private OrderDetailsBean orderDetails;

        public String getOrderNumber() { return orderNumber; }
        public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public VideoBean getVideo() { return video; }
        public void setVideo(VideoBean video) { this.video = video; }
        public OrderDetailsBean getOrderDetails() { return orderDetails; }
        public void setOrderDetails(OrderDetailsBean orderDetails) { this.orderDetails = orderDetails; }

        public static class VideoBean {

            private int videoId;
            private String videoName;
            private String coverImageURL;
            /**
             * A double, so showing a price such as 9.9 needs explicit formatting to avoid long
             * binary fractions when it is summed or multiplied.
             */
            private double cost;
            private int state;

            public int getVideoId() { return videoId; }
            public String getVideoName() { return videoName; }
            public void setVideoName(String videoName) { this.videoName = videoName; }
            public String getCoverImageURL() { return coverImageURL; }
            public void setCoverImageURL(String coverImageURL) { this.coverImageURL = coverImageURL; }
            public double getCost() { return cost; }
            public void setCost(double cost) { this.cost = cost; }
            public int getState() { return state; }
            public void setState(int state) { this.state = state; }
        }

        /**
         * Payment type is an int and both times are plain strings; any of them left unset reads 0
         * or null, and nothing here checks that completion follows payment.
         */
        public static class OrderDetailsBean {

            private int paymentType;
            private String paymentTime;
            private String completionTime;

            public int getPaymentType() { return paymentType; }
            public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
            public String getPaymentTime() { return paymentTime; }
            public void setPaymentTime(String paymentTime) { this.paymentTime = paymentTime; }
            public String getCompletionTime() { return completionTime; }
            public void setCompletionTime(String completionTime) { this.completionTime = completionTime; }
        }
    }
}
