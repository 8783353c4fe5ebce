/*
 * Loads /system/build.prop into a Properties object once and answers every later lookup from that
 * copy.
 */
package com.calsalin.weather.floatdisplay;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties, read from /system/build.prop.
 */
public class BuildProperties {

    private static BuildProperties instance;

    private final Properties properties = new Properties();

    /**
     * The stream is closed in finally even when loading fails. A failed load leaves instance null,
     * so the next getInstance call reads the file again.
     */
    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File("/system", "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    /** Read once; throws IOException while the properties can't be read. */
    public static synchronized BuildProperties getInstance() throws IOException {
        if (instance == null) {
            instance = new BuildProperties();
        }
        return instance;
    }

    /**
     * defaultValue is returned when the name is absent.
     */
    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
