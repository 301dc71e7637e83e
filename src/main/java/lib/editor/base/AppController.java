/*
 * Process-wide holder created once at class load; each register call replaces the previously held
 * screen.
 */
package lib.editor.base;

import android.app.Activity;

/**
 * Keeps the screen that registered last.
 */
public class AppController {
    private static final AppController instance = new AppController();
    public Activity currentActivity;

    public static AppController getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        // Overwrites without checks, so the latest caller wins.
        this.currentActivity = activity;
    }
}
