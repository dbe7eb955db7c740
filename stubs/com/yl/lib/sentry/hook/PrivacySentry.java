// Stand-in for PrivacySentry (com.yl.lib.sentry.hook.PrivacySentry; no registry serves it). The app calls the
// R8-shrunk names of its Privacy object, kept here as called: h = the instance, j() = open visitor mode,
// b() = close visitor mode, c() = the config (its g() = visitor mode on), g() = privacy shown, k() = mark it shown.
// Only the two flags, in memory; no hooking.
package com.yl.lib.sentry.hook;

public class PrivacySentry {

    public static final class Privacy {
        public static final Privacy h = new Privacy();

        private final Config config = new Config();
        private boolean privacyShown;

        private Privacy() {
        }

        public void j() {
            config.visitorModel = true;
        }

        public void b() {
            config.visitorModel = false;
        }

        public Config c() {
            return config;
        }

        public boolean g() {
            return privacyShown;
        }

        public void k() {
            privacyShown = true;
        }
    }

    public static final class Config {
        private boolean visitorModel;

        public boolean g() {
            return visitorModel;
        }
    }
}
