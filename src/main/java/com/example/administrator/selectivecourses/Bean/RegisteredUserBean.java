package com.example.administrator.selectivecourses.Bean;

/**
 * Reply with state and message only. An unset state reads as 0.
 */
public class RegisteredUserBean {

    private int state;
    private Object message;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
}
