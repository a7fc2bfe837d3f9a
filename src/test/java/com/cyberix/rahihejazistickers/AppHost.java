package com.cyberix.rahihejazistickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** Android's part: what a device gives the app and Robolectric lacks, and starting its screens. */
final class AppHost {

    /** Starts the launcher's activity as the launcher does, and lets its loading finish. */
    static Activity launch() throws Exception {
        FirebaseApp.clearInstancesForTest();
        // A device always has this folder; Fresco's SoLoader needs it.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity entry = start(launcher);
        TextView error = entry.findViewById(R.id.error_message);
        for (int i = 0; i < 1000 && !entry.isFinishing() && error.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return entry;
    }

    /** Starts the screen that the intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
