/*
 * Keeps one process-wide store over two private preference files: user_data for general flags,
 * numbers and server lists, and app_hint_data for boolean hint flags only. Callers get the single
 * instance with getInstance, read with the getValue overload chosen by the type of the default,
 * and write with setValue overloads that commit each change at once. Server lists are turned into
 * JSON with Gson and kept as strings under LIST_SERVER and LIST_SERVER_PING.
 */
package com.symedor.netoptimizer.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AppPref {
    public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";
    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String IS_ENABLE_AUTO = "IS_ENABLE_AUTO";
    public static final String IS_FIRST_TIME_INFO = "IS_FIRST_TIME_INFO";
    private static final String PREF_NAME = "user_data";
    private static final String PREF_HINT_NAME = "app_hint_data";

    // Shared Pref KEYS
    public static final String LIST_SERVER = "LIST_SERVER";
    public static final String LIST_SERVER_PING = "LIST_SERVER_PING";
    public static final String LAST_BOOST_TIME = "last_boost_time";
    private static AppPref instance;
    /**
     * Static, yet assigned in the constructor, so they hold the files of whichever context built
     * the first instance.
     */
    private static SharedPreferences sharedPreferences, sharedPreferencesHint;
    /**
     * One editor per file, reused for every write; each setter commits right after its put, so no
     * change stays pending in an editor.
     */
    private SharedPreferences.Editor edit, editHint;

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context is used only on
     * that first call and ignored afterwards.
     */
    public synchronized static AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }


    /**
     * Reads from user_data; reading a key that was stored with another type throws
     * ClassCastException from SharedPreferences.
     */
    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Reads only app_hint_data, so a flag written with setValue under the same key is not seen
     * here.
     */
    public boolean getHintValue(String key, boolean defaultValue) {
        return sharedPreferencesHint.getBoolean(key, defaultValue);
    }


    public float getValue(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is dropped.
     */
    public void setValue(String key, String value) {
        edit.putString(key, value).commit();
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }

    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }

    public void setStringSet(String key, Set<String> value) {
        edit.putStringSet(key, value).commit();
    }

    /**
     * Empties only user_data; hint flags in app_hint_data survive.
     */
    public void clear() {
        edit.clear().commit();
    }

    /**
     * Stores the whole list as one JSON array string, e.g. two models become a two-element array
     * under LIST_SERVER.
     */
    public void setListOfServer(List<DnsServerModel> lists) {
        Gson gson = new Gson();
        String json = gson.toJson(lists);
        setValue(LIST_SERVER, json);
    }

    /**
     * When nothing was saved, the empty default makes Gson return null, not an empty list.
     */
    public List<DnsServerModel> getListOfServer() {
        Gson gson = new Gson();
        // The anonymous subclass keeps the generic element type, so Gson builds DnsServerModel
        // objects instead of untyped maps.
        Type type = new TypeToken<ArrayList<DnsServerModel>>() {
        }.getType();
        return gson.fromJson(getValue(LIST_SERVER, ""), type);
    }

    public void setListOfServerWithPing(List<DnsServerModel> lists) {
        Gson gson = new Gson();
        String json = gson.toJson(lists);
        setValue(LIST_SERVER_PING, json);
    }

    /**
     * Same as getListOfServer but for LIST_SERVER_PING, so the two lists are stored and read
     * apart.
     */
    public List<DnsServerModel> getListOfServerWithPing() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DnsServerModel>>() {
        }.getType();
        return gson.fromJson(getValue(LIST_SERVER_PING, ""), type);
    }

}
