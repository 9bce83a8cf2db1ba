/*
 * Holds one custom permission name as a string constant for the app.
 */
package com.example.administrator.selectivecourses;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.administrator.selectivecourses.permission.JPUSH_MESSAGE";
  }
}
