/* Stand-in for the Bmob cloud SDK, which no registry serves: a plain holder of the settings. */
package cn.bmob.v3;

import android.content.Context;

public class BmobConfig {
    Context context;
    String applicationId;
    long connectTimeout;
    long uploadBlockSize;
    long fileExpiration;

    public static class Builder {
        private final BmobConfig config = new BmobConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            config.applicationId = applicationId;
            return this;
        }

        public Builder setConnectTimeout(long seconds) {
            config.connectTimeout = seconds;
            return this;
        }

        public Builder setUploadBlockSize(long size) {
            config.uploadBlockSize = size;
            return this;
        }

        public Builder setFileExpiration(long seconds) {
            config.fileExpiration = seconds;
            return this;
        }

        public BmobConfig build() {
            return config;
        }
    }
}
