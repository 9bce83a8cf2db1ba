/*
 * Pairs an action string with an arbitrary payload, both fixed at construction because no setters
 * exist; readers must cast content themselves.
 */
package com.example.administrator.selectivecourses.Bean;

public class EventBusBean {

    private String action;
    private Object content;

    public EventBusBean(String action, Object content) {
        this.action = action;
        this.content = content;
    }

    public String getAction() { return action; }
    public Object getContent() { return content; }
}
