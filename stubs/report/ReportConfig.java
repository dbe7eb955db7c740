// Stand-in for the stats SDK's configuration (report.ReportConfig; an analytics SDK no registry serves).
package report;

public class ReportConfig {
    private final String appKey;
    private final String secret;
    private String sourceId;
    private int type;
    private String channel;
    private String channelId;
    private String extra;

    private ReportConfig(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public String toString() {
        return "appKey=" + appKey + ", sourceId=" + sourceId + ", type=" + type + ", channel=" + channel
                + ", channelId=" + channelId + ", extra=" + extra;
    }

    public static class Builder {
        private final ReportConfig config;

        public Builder(String appKey, String secret) {
            config = new ReportConfig(appKey, secret);
        }

        public Builder setSourceId(String sourceId) {
            config.sourceId = sourceId;
            return this;
        }

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setExtra(String extra) {
            config.extra = extra;
            return this;
        }

        public ReportConfig build() {
            return config;
        }
    }
}
