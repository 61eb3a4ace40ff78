package core;

import android.app.Application;

/**
 * Holds the application context from the first line of Application.onCreate, for code that has no
 * context of its own.
 */
public final class AppContextHolder {

    /**
     * Created with the class, so getInstance never returns null. getApplication returns null until
     * init has run.
     */
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Application application;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
