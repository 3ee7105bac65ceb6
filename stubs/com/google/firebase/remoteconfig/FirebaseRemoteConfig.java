/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
 * here serves. It plays the Remote Config server too: a fetch reads key=value lines from the file
 * that the system property remote.config.file names (no property or no file: no values) and
 * activates them at once. Only the members that the app calls are here.
 */
package com.google.firebase.remoteconfig;

import android.os.SystemClock;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Properties activated = new Properties();
    /** SystemClock.elapsedRealtime() at the last fetch, null before the first. */
    private Long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Within the minimum fetch interval after the last fetch, the values stay as they are. */
    public synchronized void fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        if (lastFetchMillis != null
                && now - lastFetchMillis < settings.getMinimumFetchIntervalInSeconds() * 1000L) {
            return;
        }
        lastFetchMillis = now;
        Properties fetched = new Properties();
        String file = System.getProperty("remote.config.file");
        if (file != null) {
            try (Reader reader = new FileReader(file)) {
                fetched.load(reader);
            } catch (IOException e) {
                // No file: the server has no values.
            }
        }
        activated = fetched;
    }

    /** The activated value, or 0 when there is none or it is not a number. */
    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(activated.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
