/*
 * Exposes itself through a static field once created and reads or writes the auth token and server
 * URL in one private preferences store.
 */
package com.lansalia.streaming;

import android.app.Application;
import android.content.SharedPreferences;

public class LansaliaApplication extends Application {
    
    public static LansaliaApplication instance;
    public SharedPreferences prefs;
    
    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("lansalia_prefs", MODE_PRIVATE);
    }
    
    public final String getAuthToken() {
        String authToken = prefs.getString("auth_token", "");
        // A stored literal "null" string counts as missing, so callers get an empty token both
        // when nothing is saved and when "null" was saved.
        return (authToken != null && !authToken.equals("null") && !authToken.isEmpty()) ? authToken : "";
    }
    
    public final String getServerUrl() {
        return prefs.getString("server_url", "");
    }
    
    public final void setServerUrl(String url) {
        prefs.edit().putString("server_url", url).apply();
    }
}
