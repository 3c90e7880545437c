// Stand-in for the location SDK's settings (an outside SDK's internal): read from JSON by MyConfigFetch; fields absent there keep these defaults.
package io.vallelin.shared;

public class MainConfig {

    private Android android = new Android();
    private Sdks sdks = new Sdks();

    public Android getAndroid() {
        return android;
    }

    public Sdks getSdks() {
        return sdks;
    }

    public static class Android {
        /** Timeouts in seconds. */
        private long readTimeout = 30;
        private long connectTimeout = 30;
        private long writeTimeout = 30;
        private long gdprReadTimeout = 15;
        private long gdprConnectTimeout = 15;
        private long gdprWriteTimeout = 15;
        private boolean disableNetworkCallsWhileRoaming = true;
        /** Path segment of the back end's address after its base. */
        private String stage = "prod";
        private long plInitFrequencyDays = 7;

        public long getReadTimeout() {
            return readTimeout;
        }

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public long getWriteTimeout() {
            return writeTimeout;
        }

        public long getGdprReadTimeout() {
            return gdprReadTimeout;
        }

        public long getGdprConnectTimeout() {
            return gdprConnectTimeout;
        }

        public long getGdprWriteTimeout() {
            return gdprWriteTimeout;
        }

        public boolean disableNetworkCallsWhileRoaming() {
            return disableNetworkCallsWhileRoaming;
        }

        public String getStage() {
            return stage;
        }

        public long getPlInitFrequencyDays() {
            return plInitFrequencyDays;
        }
    }

    public static class Sdks {
        private Placed placed = new Placed();

        public Placed getPlaced() {
            return placed;
        }
    }

    public static class Placed {
        private boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
