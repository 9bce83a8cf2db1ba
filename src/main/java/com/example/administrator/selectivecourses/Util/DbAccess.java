/*
 * Keeps the app's login, user, school, filter and course-order values as key-value pairs in the
 * private "data" preference file, through paired static setters and getters. The file and one
 * editor are fetched when the class loads, from SCApplication.myself, so that instance must exist
 * before any member is touched. Each setter puts one value and calls apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a getter called right after sees
 * the new value. A separate "listNum" file holds an ordered list of strings, stored as a size key
 * plus one indexed key per entry and written with commit().
 */
package com.example.administrator.selectivecourses.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.selectivecourses.SCApplication;

import java.util.ArrayList;
import java.util.List;

public class DbAccess {

    /**
     * This is loaded once per process, and every getter in this class reads from this same
     * instance.
     */
    private static SharedPreferences data = SCApplication.myself.getSharedPreferences("data", Context.MODE_PRIVATE);
    /**
     * One editor is reused by every setter instead of calling edit() each time.
     */
    private static SharedPreferences.Editor editor = data.edit();

    public static void appToken(String value) {
        editor.putString("appToken", value);
        editor.apply();
    }
    public static String  getAppToken() {
        // Returns an empty string when no token has been stored.
        return data.getString("appToken", "");
    }

    public static void setName(String value) {
        // The key is "setName", the same literal getName reads, so the setter and getter must
        // change together.
        editor.putString("setName", value);
        editor.apply();
    }
    public static String  getName() {
        return data.getString("setName", "");
    }
    public static void setPwd(String value) {
        editor.putString("setPwd", value);
        editor.apply();
    }

    public static String  getPwd() {
        return data.getString("setPwd", "");
    }

    //班级id
    public static void setMySchoolId(int value) {
        editor.putInt("setMySchoolId", value);
        editor.apply();
    }

    public static int  getMySchoolId() {
        // Returns 0 when nothing is stored, so an unset id can't be told apart from a stored 0.
        return data.getInt("setMySchoolId", 0);
    }


    // 学校id
    public static void setschoolId(int value) {
        editor.putInt("schoolId", value);
        editor.apply();
    }
    public static int  getSchoolId() {
        return data.getInt("schoolId", 0);
    }

    public static void setNumId(String value) {
        editor.putString("setNumId", value);
        editor.apply();
    }


    public static String  getNumId() {
        return data.getString("setNumId", "");
    }


    public static void setUserName(String value) {
        editor.putString("UserName", value);
        editor.apply();
    }

    public static String  getUserName() {
        return data.getString("UserName", "");
    }

    public static void isLogin(boolean value) {
        editor.putBoolean("isLogin", value);
        editor.apply();
    }

    public static boolean  getisLogin() {
        // Reads as logged out until true is stored.
        return data.getBoolean("isLogin", false);
    }

    public static void setphone(String value) {
        editor.putString("phone", value);
        editor.apply();
    }

    public static String  getphone() {
        return data.getString("phone",  "");
    }

    public static void isComment(int value) {
        editor.putInt("isComment", value);
        editor.apply();
    }

    public static int  getIsComment() {
        // The default is 1, unlike the other int getters here, which default to 0.
        return data.getInt("isComment", 1);
    }
    //学校名字
    public static void setSchoolName(String value) {
        // Stored under "isUName", the key getUName reads back.
        editor.putString("isUName", value);
        editor.apply();
    }


    public static String  getUName() {
        return data.getString("isUName", "");
    }

    public static void trade_no(String value) {
        // The key begins with a space, and gettrade_no uses the identical literal, so the pair
        // matches. Any other code reading this value must include the space too.
        editor.putString(" trade_no", value);
        editor.apply();
    }
    public static String  gettrade_no() {
        return data.getString(" trade_no", "");
    }


    public static void isLogin7(boolean value) {
        editor.putBoolean("isLogin7", value);
        editor.apply();
    }

    public static boolean  getLogin7() {
        // The default is true, so a fresh install reads as set until false is stored.
        return data.getBoolean("isLogin7", true);
    }


    //关键字检索

    public static void searchWord(String value) {
        editor.putString("searchWord", value);
        editor.apply();
    }

    public static String  getSearchWord() {
        return data.getString("searchWord", "");
    }


    //存入sumId
    public static void setUserId(int value) {
        // Kept under "sumId", the key getUserId reads.
        editor.putInt("sumId", value);
        editor.apply();
    }

    public static int  getUserId() {
        return data.getInt("sumId", 0);
    }

    //level
    public static void setlevel(int value) {
        editor.putInt("level", value);
        editor.apply();
    }

    public static int  getlevel() {
        return data.getInt("level", 0);
    }

    public static void setplayTime(int value) {
        editor.putInt("setplayTime", value);
        editor.apply();
    }

    public static int  getplayTime() {
        return data.getInt("setplayTime", 0);
    }

    public static void setxueduan(int value) {
        editor.putInt("xueduan", value);
        editor.apply();
    }

    public static int  getxueduan() {
        return data.getInt("xueduan", 0);
    }

    public static void setxueke(int value) {
        editor.putInt("xueke", value);
        editor.apply();
    }

    public static int  getxueke() {
        return data.getInt("xueke", 0);
    }

    public static void setnianji(int value) {
        editor.putInt("nianji", value);
        editor.apply();
    }

    public static int  getnianji() {
        return data.getInt("nianji", 0);
    }


    public static void setTeacherId(int value) {
        editor.putInt("setTeacherId", value);
        editor.apply();
    }

    public static int  getTeacherId() {
        return data.getInt("setTeacherId", 0);
    }


    public static void setVideoId(String value) {
        editor.putString("setVideoId", value);
        editor.apply();
    }

    public static String  getVideoId() {
        return data.getString("setVideoId", "");
    }


    public static void is_sale(String value) {
        editor.putString("is_sale", value);
        editor.apply();
    }

    public static String  getIs_sale() {
        return data.getString("is_sale", "");
    }






    public static void setState(String value) {
        editor.putString("State", value);
        editor.apply();
    }

    public static String  getState() {
        return data.getString("State", "");
    }


    public static void setStudent(String value) {
        editor.putString("isStudent", value);
        editor.apply();
    }

    public static String  getStudent() {
        return data.getString("isStudent", "");
    }

    public static void is_charge(String value) {
        editor.putString("is_charge", value);
        editor.apply();
    }

    public static String  getIs_charge() {
        return data.getString("is_charge", "");
    }





    public static void isOne(int value) {
        editor.putInt("isOne", value);
        editor.apply();
    }

    public static int  getisOne() {
        return data.getInt("isOne", 0);
    }


    public static void isUp(String value) {
        editor.putString("isUp", value);
        editor.apply();
    }


    public static String  getIsUp() {
        return data.getString("isUp", "");
    }



    public static void setUid(String value) {
        editor.putString("setUid", value);
        editor.apply();
    }

    public static String  getUid() {
        return data.getString("setUid", "");
    }

    public static void set60Time(boolean value) {
        editor.putBoolean("set60Time", value);
        editor.apply();
    }

    public static boolean  get60Time() {
        // Reads as false until a value is stored.
        return data.getBoolean("set60Time", false);
    }

    public static void setMoneyNum(String value) {
        editor.putString("setMoneyNum", value);
        editor.apply();
    }

    public static String  getMoneyNum() {
        return data.getString("setMoneyNum", "");
    }

    //课程名称
    public static void setOrderName(String value) {
        editor.putString("setOrderName", value);
        editor.apply();
    }

    public static String  getOrderName() {
        return data.getString("setOrderName", "");
    }
    //课程订单号
    public static void setOrderNum(String value) {
        editor.putString("setOrderNum", value);
        editor.apply();
    }

    public static String  getOrderNum() {
        return data.getString("setOrderNum", "");
    }


    /**
     * 字符串数组
     */
    public static boolean addNumList(Context context, String string) {
        List<String> datas = new ArrayList<String>();
        datas.clear();
        // Building on the stored list keeps the earlier order, and the contains check skips
        // duplicates. For example, adding "a" to [a, b] leaves the size at 2 and rewrites the same
        // two entries.
        datas.addAll(getNumList(context));
        if (!datas.contains(string)) {
            datas.add(string);
        }

        SharedPreferences sp = context.getSharedPreferences("listNum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("listNum_size", datas.size());

        // Every index is rewritten, not only the new one, so the new item always ends up last at
        // index size-1.
        for (int i = 0; i < datas.size(); i++) {
            editor.remove("listNum_" + i);
            editor.putString("listNum_" + i, datas.get(i));
        }

        // commit() writes synchronously and returns whether the write succeeded, unlike the
        // apply() calls in the setters above.
        return editor.commit();
    }

    public static List<String> getNumList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("listNum", Context.MODE_PRIVATE);
        List<String> datas = new ArrayList<String>();
        datas.clear();
        // Only indices below the stored size are read, so any leftover higher keys in the file are
        // ignored.
        int size = sp.getInt("listNum_size", 0);

        for (int i = 0; i < size; i++) {
            // An index whose key is missing adds null to the list instead of being skipped.
            datas.add(sp.getString("listNum_" + i, null));
        }

        return datas;
    }


    public static void clearNumList(Context context) {
        List<String> lst = new ArrayList<String>();
        lst.clear();
        SharedPreferences mSharedPreferences = context
                .getSharedPreferences("listNum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Clearing only resets the size to 0. The list is empty, so the loop never runs and the
        // old listNum_i keys stay in the file. They stay hidden because getNumList stops at the
        // size. A later addNumList starts again from index 0 and overwrites them.
        editor.putInt("listNum_size", lst.size());
        for (int i = 0; i < lst.size(); i++) {
            editor.remove("listNum_" + i);
            editor.putString("listNum_" + i, lst.get(i));
        }
        editor.commit();
    }

}
