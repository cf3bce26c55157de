/*
 * Keeps the app's catalog text, a favourites string, a counter and a first-run flag in one private
 * SharedPreferences file, reached through a single lazily created shared instance. Each setter
 * writes with commit(), which blocks until the value is saved, so a read right after a set sees
 * the new value.
 */
package com.valremex.mfaces.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs
{
    private static AppPrefs instance;

    SharedPreferences prefs;

    private static String prefsName = "qcs.sharedpref";
    public static String firstTimeDrawerKey = "first_time_drawer";

    public static String simpleMainKey = "simple_main";
    public static String simpleArabicKey = "simple_arabic";
    public static String simpleOriginalKey = "simple_original";

    public static String favsKey = "favs";
    public static String counterKey = "counter";
    public static String firstTimeKey = "first_time";
    public static String jsonFileKey = "json_file";

    private AppPrefs(Context context)
    {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each build an instance. Only the first caller's
     * context opens the file, and later contexts are ignored.
     */
    public static synchronized AppPrefs getInstance(Context context)
    {
        if (instance == null)
            instance = new AppPrefs(context);
        return instance;
    }

    public String getSimpleMain()
    {
        // Returns null until a catalog has been saved.
        return prefs.getString(simpleMainKey,  null);
    }

    public void setCounter(int val)
    {
        prefs.edit().putInt(counterKey,  val).commit();
    }

    public void setSimpleMain(String val)
    {
        prefs.edit().putString(simpleMainKey,  val).commit();
    }

    public void setFirstTime(boolean val)
    {
        prefs.edit().putBoolean(firstTimeKey,  val).commit();
    }

    public String getFavs()
    {
        return prefs.getString(favsKey,  null);
    }

    public void setFavs(String val)
    {
        prefs.edit().putString(favsKey,  val).commit();
    }

    public int getCounter()
    {
        return prefs.getInt(counterKey,  0);
    }

    public boolean isFirstTime()
    {
        // Defaults to true until setFirstTime stores a value.
        return prefs.getBoolean(firstTimeKey,  true);
    }
}
