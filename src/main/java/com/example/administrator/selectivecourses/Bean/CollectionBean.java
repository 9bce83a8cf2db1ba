/*
 * Holds a state, a message and a single data object carrying one inclinationId; unset fields read
 * 0 or null, so a missing data object must be checked before getInclinationId is called.
 */
package com.example.administrator.selectivecourses.Bean;

public class CollectionBean {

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

        private int inclinationId;

        public int getInclinationId() { return inclinationId; }
        public void setInclinationId(int inclinationId) { this.inclinationId = inclinationId; }
    }
}
