/*
 * Models the version reply: a state code, a message and a list of DataBean entries, each holding
 * one string value. SettingActivity compares the first entry's value with the installed version
 * name.
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class VersionBean {

    private int state;
    private Object message;
    private List<DataBean> data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {

        private String value;

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
