/* Stand-in for the qiniu Android SDK's Configuration (the served SDK uploads to cloud hosts that
 * cannot be reached here): the builder takes the callers' chunk, timeout, https and zone settings,
 * which a copy into the local store does not need. */
package com.qiniu.android.storage;

import com.qiniu.android.common.AutoZone;

public final class Configuration {
    private Configuration() {
    }

    public static final class Builder {
        /**
         * Ignored here; the qiniu SDK builder keeps each setting.
         */
        public Builder chunkSize(int size) {
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        public Builder connectTimeout(int seconds) {
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder responseTimeout(int seconds) {
            return this;
        }

        public Builder zone(AutoZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
