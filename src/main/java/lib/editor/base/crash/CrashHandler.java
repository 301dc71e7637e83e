/*
 * Uncaught-exception handler that logs the throwable, starts the app's launch screen in a fresh
 * task, finishes the given activity and kills the current process.
 */
package lib.editor.base.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * Logs an uncaught throwable, restarts the app at its launch screen and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), throwable);
        // The launch intent of this app's own package.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK with CLEAR_TASK starts the launch screen in a new task and drops the screens
        // stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Comes last, after the restart has been requested.
        Process.killProcess(Process.myPid());
    }
}
