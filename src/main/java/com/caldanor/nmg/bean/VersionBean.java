package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Current version of the app on the server: code 0 means success.
 */
public class VersionBean extends BaseResult<VersionBean.Version> {

    /**
     * packagePath is the download address of the newer package; isNecessary forces the update;
     * cacheCode above the stored webviewVersion clears the web cache.
     */
    public static class Version implements Serializable {
        private String protocol;
        private int versionCode;
        private String packagePath;
        private String description;
        private boolean isNecessary;
        private int cacheCode;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public void setPackagePath(String packagePath) {
            this.packagePath = packagePath;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isNecessary() {
            return isNecessary;
        }

        public void setNecessary(boolean isNecessary) {
            this.isNecessary = isNecessary;
        }

        public int getCacheCode() {
            return cacheCode;
        }

        public void setCacheCode(int cacheCode) {
            this.cacheCode = cacheCode;
        }
    }
}
