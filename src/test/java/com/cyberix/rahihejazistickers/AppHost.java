/*
 * Test helpers that start the app's activities under Robolectric. start builds an activity from an
 * intent, load polls the entry screen until it moves on, launch chains the two from the launcher
 * intent, and text reads a TextView.
 */
package com.cyberix.rahihejazistickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Android's part: what a device gives the app and Robolectric lacks, and starting its screens. */
final class AppHost {

    /** Starts the launcher's activity as the launcher does, and lets its loading finish. */
    static Activity launch() throws Exception {
        return load(start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())));
    }

    /** Runs the entry screen's loading until it opens a screen or shows an error. */
    static Activity load(Activity entry) throws InterruptedException {
        // Polls up to 1000 times, 10 milliseconds apart, for about ten seconds in all. The sleep
        // lets work on other threads move on, and idling the main looper then runs whatever was
        // posted back to it.
        for (int i = 0; i < 1000 && !entry.isFinishing() && text(entry, R.id.error_message).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return entry;
    }

    /** The text that a screen's TextView shows. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // Firebase keeps its apps in static state, so clearing it before each start lets the app
        // set Firebase up again without a duplicate-app error.
        FirebaseApp.clearInstancesForTest();
        // A device always has this folder; Fresco's SoLoader needs it.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // The class is loaded by the intent's component name, so the intent must name an explicit
        // activity class.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
