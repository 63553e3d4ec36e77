/*
 * Carries version data only, with no code or message field, so the outer object is just data. That
 * data holds content text, a file name and size, a force flag, a time, a version string and an int
 * version_code.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of version.
 */
public class UpdateEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String file_size;
        private String filename;
        /**
         * The setter lets a caller override the filled value; an absent value reads as 0.
         */
        private int force_update;
        private String time;
        private String version;
        /**
         * As an int, this value orders 12 after 9. The version String compared as text would
         * instead put "12" before "9".
         */
        private int version_code;

        public String getContent() {
            return content;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getFilename() {
            return filename;
        }

        public int getForce_update() {
            return force_update;
        }

        public void setForce_update(int force_update) {
            this.force_update = force_update;
        }

        public String getTime() {
            return time;
        }

        public String getVersion() {
            return version;
        }

        public int getVersion_code() {
            return version_code;
        }
    }
}
