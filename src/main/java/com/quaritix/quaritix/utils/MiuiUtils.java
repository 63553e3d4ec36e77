/*
 * Detects device traits from system data. isMiui reads build.prop in the system root directory and
 * returns true when any of three MIUI properties is present. isSmartBarDevice uses reflection to
 * check whether Build declares a public hasSmartBar method. Read and lookup failures give false
 * rather than an exception.
 */
package com.quaritix.quaritix.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 小米工具类
 *
 */
public class MiuiUtils {

    private static final String MIUI_VERSION_CODE_PROPERTY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROPERTY = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE_PROPERTY = "ro.miui.internal.storage";

    public static boolean isSmartBarDevice() {
        boolean hasSmartBar = false;
        try {
            // getMethod throws NoSuchMethodException instead of returning null, so a missing
            // method ends in the catch with false. The method is found but never invoked.
            Method m = Build.class.getMethod("hasSmartBar");
            if (m != null) {
                hasSmartBar = true;
            }
        } catch (Exception e) {
        }
        return hasSmartBar;
    }

    /**
     * build.prop 中是否存在任一给定属性
     */
    private static boolean hasAnyProperty(final String... properties) {
        // No property names means nothing to look for, so the result is false.
        if (properties == null || properties.length == 0) {
            return false;
        }
        try {
            // The file is read afresh on every call. A property counts as present even when its
            // value is empty, and an unreadable file gives false.
            BuildPropReader buildPropReader = BuildPropReader.open();
            for (String property : properties) {
                String value = buildPropReader.readProperty(property);
                if (value != null) {
                    return true;
                }
            }

            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isMiui() {
        return hasAnyProperty(MIUI_VERSION_CODE_PROPERTY, MIUI_VERSION_NAME_PROPERTY, MIUI_INTERNAL_STORAGE_PROPERTY);
    }

    private static final class BuildPropReader {
        private final Properties properties= new Properties();

        private BuildPropReader() throws IOException {
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(),
                    "build.prop")));
        }

        public static BuildPropReader open() throws IOException {
            return new BuildPropReader();
        }

        public String readProperty(String name) {
            return properties.getProperty(name);
        }
    }
}
