/*
 * Sets the static myself in onCreate so screens can reach the instance and register through
 * addActivity. exit walks that list in the order the screens were added, finishes those not
 * already finishing, and then empties the list.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens so that exit() can close them all.
 */
public class SCApplication extends Application {

    public static SCApplication myself;
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        myself = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
