package com.galdefen.android.framework;

/**
 * The app's own settings: its API host, its type and its name. Java, so that callers may read each value both as a
 * property and through its getter.
 */
public interface AppConfig extends Component {

    Companion Companion = new Companion();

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
