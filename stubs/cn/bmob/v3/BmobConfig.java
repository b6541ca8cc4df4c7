/* Stand-in for the Bmob cloud SDK, which no registry serves: the settings are taken and not used. */
package cn.bmob.v3;

import android.content.Context;

public class BmobConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setConnectTimeout(long seconds) {
            return this;
        }

        public Builder setUploadBlockSize(long size) {
            return this;
        }

        public Builder setFileExpiration(long seconds) {
            return this;
        }

        public BmobConfig build() {
            return new BmobConfig();
        }
    }
}
