/*
 * Extending Application lets the framework call onCreate, which opens one private
 * SharedPreferences file and keeps it and a single editor in static fields. Every static getter
 * reads one key, falling back to an empty string or zero when it is absent. Every setter puts one
 * value and commits it synchronously. The static fields stay null until onCreate has run, so any
 * accessor called earlier throws a NullPointerException. resetAll wipes the file.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class PreferenceManager extends Application {

    /**
     * Shared by all static accessors. The single editor is reused for every write, so whatever has
     * been put on it is written by the next commit.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;
    DisplayMetrics displaymetrics;
    static int counter;
    static int gamemode = 0;
    static Boolean FULL = false;

    static boolean start = false;
    static int classicCounter;
    static boolean completeAnimation = false;


    @Override
    public void onCreate() {
        super.onCreate();

        preferences = getSharedPreferences("Bhairav",MODE_PRIVATE);
        prefEditor = preferences.edit();
        // Commits an edit with no changes, so nothing is written here.
        prefEditor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static String getUserNo(){
        return preferences.getString("uno","");
    }
    public static void setUserNo(String uno){
        prefEditor.putString("uno",uno);
        prefEditor.commit();
    }

    public static String getCountryName(){
        return preferences.getString("CountryName","");
    }
    public static void setCountryName(String CountryName){
        prefEditor.putString("CountryName",CountryName);
        prefEditor.commit();
    }
    public static String getCartId(){
        return preferences.getString("cart_id","");
    }
    public static void setCartid(String cart_id){
        prefEditor.putString("cart_id",cart_id);
        prefEditor.commit();
    }
    public static String getUserType(){
        return preferences.getString("user_type","");
    }
    public static void setUserType(String user_type){
        prefEditor.putString("user_type",user_type);
        prefEditor.commit();
    }
    /**
     * Returns an int flag that is 0 when no value has been stored under is_admin.
     */
    public static int isAdmin(){
        return preferences.getInt("is_admin",0);
    }
    public static void setIsAdmin(int is_admin){
        prefEditor.putInt("is_admin",is_admin);
        prefEditor.commit();
    }
    public static String getUserName(){
        return preferences.getString("name","");
    }

    public static void setUserName(String firstName) {
        prefEditor.putString("name",firstName);
        prefEditor.commit();
    }
    /**
     * Reads the same userid key that setUserId writes.
     */
    public static String getUserId_2() {
        return preferences.getString("userid","");
    }
    public static void setUserId(String id) {
        prefEditor.putString("userid",id);
        prefEditor.commit();
    }
    public static void setEmail(String email) {
        prefEditor.putString("email",email);
        prefEditor.commit();
    }
    public static void setPassword(String password) {
        prefEditor.putString("password",password);
        prefEditor.commit();
    }

    public static String getPassword() {
        return preferences.getString("password","");
    }

    public static String getEmail() {
        return preferences.getString("email","");
    }



    /**
     * Clearing the shared editor and then committing removes every key in this preferences file,
     * not only the keys named in this class.
     */
    public static void resetAll() {
        prefEditor.clear();
        prefEditor.commit();
    }
}
