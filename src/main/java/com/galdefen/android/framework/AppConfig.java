package com.galdefen.android.framework;

/**
 * The app's own settings: its API host, its type and its name. Java, so that callers may read each value both as a
 * property and through its getter.
 */
public interface AppConfig extends Component {

    Companion Companion = new Companion();

    /** What Kotlin callers read as AppConfig.instance: answers with the registered AppConfig on each call. */
    AppConfig instance = new AppConfig() {
        @Override
        public void init(android.content.Context context) {
        }

        @Override
        public String getAppHost() {
            return getInstance().getAppHost();
        }

        @Override
        public String getAppType() {
            return getInstance().getAppType();
        }

        @Override
        public String getAppname() {
            return getInstance().getAppname();
        }
    };

    String getAppHost();

    String getAppType();

    String getAppname();

    static AppConfig getInstance() {
        return ComponentLoader.getInstance().get(AppConfig.class);
    }

    final class Companion {
        private Companion() {
        }

        public AppConfig getInstance() {
            return AppConfig.getInstance();
        }
    }
}
