/*
 * Checks that opening CreatePhotoViewActivity replaces the process-wide default uncaught-exception
 * handler with a CrashHandler. The handler is then called by hand, and the test checks the restart
 * intent and that the screen finishes. The previous handler is saved first and put back in
 * finally, because the default handler is shared by every later test in the same JVM.
 */
package com.seldemex.body_shap_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import lib.editor.base.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The crash handler a screen installs restarts the app at its launch screen.
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void crashRestartsAtSplashInClearedTask() {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The test never creates this path. The screen only has to get through setup so that
            // its handler is installed.
            Intent in = new Intent().putExtra("uriImage", "/none.jpg");
            CreatePhotoViewActivity screen = Robolectric.buildActivity(CreatePhotoViewActivity.class, in).setup().get();
            Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(h instanceof CrashHandler);
            // Calling the handler directly, rather than throwing, keeps the exception away from
            // the test runner's own thread handling.
            h.uncaughtException(Thread.currentThread(), new RuntimeException());
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Splash_Activity.class.getName(), next.getComponent().getClassName());
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Masking with these two bits checks only them, so any other flags the handler adds do
            // not fail the test.
            assertEquals(flags, next.getFlags() & flags);
            assertTrue(screen.isFinishing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
