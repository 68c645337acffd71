// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not on Maven Central): the values come from one local properties file.
package com.google.firebase.remoteconfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The server side is the file named by the system property {@value #FILE_PROPERTY} (default
 * {@value #DEFAULT_FILE}, relative to the working directory), in key=value lines. A missing file
 * serves no values, so every key keeps its default. The values read when the instance is made are
 * the active ones, as a config activated on an earlier run would be.
 */
public class FirebaseRemoteConfig {

    public static final String FILE_PROPERTY = "companion.remoteConfig";
    public static final String DEFAULT_FILE = "stubs/remote_config.properties";

    public interface OnCompleteListener {
        /** activated is true when the fetched values differ from the ones that were active. */
        void onComplete(boolean activated);
    }

    private static FirebaseRemoteConfig instance;

    private volatile Map<String, String> activeValues;
    private long lastFetchMillis = Long.MIN_VALUE;

    private FirebaseRemoteConfig() {
        activeValues = fetch();
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The active value of key, or null when the server gives none. */
    public String getString(String key) {
        return activeValues.get(key);
    }

    /**
     * Fetches the values unless the last fetch is younger than minimumFetchIntervalSeconds, makes
     * them active and tells the listener.
     */
    public void fetchAndActivate(long minimumFetchIntervalSeconds, OnCompleteListener listener) {
        boolean activated = false;
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (lastFetchMillis == Long.MIN_VALUE || now - lastFetchMillis >= minimumFetchIntervalSeconds * 1000) {
                Map<String, String> fetched = fetch();
                activated = !fetched.equals(activeValues);
                activeValues = fetched;
                lastFetchMillis = now;
            }
        }
        if (listener != null) {
            listener.onComplete(activated);
        }
    }

    private static Map<String, String> fetch() {
        File file = new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        if (!file.isFile()) {
            return Collections.emptyMap();
        }
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return Collections.emptyMap();
        }
        Map<String, String> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return Collections.unmodifiableMap(values);
    }
}
