/*
 * Drives the app from the launcher intent through every screen it opens in turn. For each screen
 * it prints the visible texts and content descriptions and saves a PNG of the view tree. After
 * each screen it follows the next activity that screen started. When none was started and a tap
 * row was given, it clicks that row of the first RecyclerView once and follows what that opens.
 * The run ends at the first screen that starts nothing.
 */
package com.cyberix.rahihejazistickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does (`mvn -B test -Dtest=LaunchApp`), then each screen the app asks
 * for in turn; prints each screen's texts and saves its picture under target/screens/. With
 * -Dtap=N it taps row N of the first list shown, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        String tap = System.getProperty("tap");
        // Old pictures are removed first so that the folder holds only this run's screens; when
        // the folder doesn't exist, listFiles gives null and the loop is skipped.
        File[] earlier = new File("target/screens").listFiles();
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        Activity screen = AppHost.launch();
        for (int n = 1; screen != null; n++) {
            show(screen, n);
            Intent next = shadowOf(screen).getNextStartedActivity();
            RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
            if (next == null && tap != null && list != null) {
                System.out.println("tap: row " + tap);
                // N is a child index among the laid-out rows, counted from 0, so -Dtap=1 clicks
                // the second row shown.
                list.getChildAt(Integer.parseInt(tap)).performClick();
                // Cleared so that the whole run makes at most one tap.
                tap = null;
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = next == null ? null : AppHost.start(next);
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        print(decor);
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /**
     * Walks visible views depth-first: a hidden group skips its whole subtree, and a view without
     * text prints its content description in brackets.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Searches depth-first and returns the first match in child order, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
