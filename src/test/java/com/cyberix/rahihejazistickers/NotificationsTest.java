/*
 * Tests Firebase message handling and the notification screen under Robolectric. Before each test,
 * a local HTTP server starts serving an asset PNG at /picture.png, so that a message's picture_url
 * downloads without leaving the machine, and PreferenceStore is reset over the test application.
 * deliver builds the broadcast intent that carries a message, runs it through
 * MyFirebaseMessagingService.handleIntent, and reads back the posted notification. The tests check
 * its texts, its picture, what tapping it opens and what it saved, and then the screens
 * themselves.
 */
package com.cyberix.rahihejazistickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        PreferenceStore.init(context);
        // the picture a message names, served on this machine
        final byte[] png = Files.readAllBytes(Paths.get("src/main/assets/1/01.png"));
        // Port 0 lets the system pick a free port; pictureUrl reads the chosen port back, so the
        // URL works only while this server runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String pictureUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
    }

    /** Delivers a message as Firebase does, and returns the notification it posted. */
    private Notification deliver(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come as a key followed by its value, so the count must be even; deliver("title",
        // "Hello") sets title to Hello.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(intent);
        // Reads the notification posted under id 0, so the service is expected to post under that
        // id.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void dataMessagePostsNotificationThatOpensTheNotificationScreen() throws Exception {
        // A data message with a title, a body and a picture_url; the picture is fetched from the
        // local server and appears as the big picture.
        Notification notification = deliver("title", "Hello", "body", "New stickers", "picture_url", pictureUrl());

        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New stickers", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Hello", PreferenceStore.getInstance().get("notification_heading"));
        assertEquals(pictureUrl(), PreferenceStore.getInstance().get("notification_image"));

        // The saved intent is what the PendingIntent would launch, so starting it opens the screen
        // a user reaches by tapping.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Activity screen = AppHost.start(tap);
        assertEquals("Hello", AppHost.text(screen, R.id.notification_heading));
        assertEquals("New stickers", AppHost.text(screen, R.id.notification_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.defaultTextView).getVisibility());
    }

    @Test
    public void videoUrlOpensTheVideoAndShortPictureClearsTheSavedOne() {
        PreferenceStore.getInstance().put("notification_image", pictureUrl());
        // A one-character picture_url gives no picture and also clears the URL saved just before.
        // Meanwhile videoUrl makes a tap open that address with ACTION_VIEW instead of the app's
        // screen.
        Notification notification = deliver("title", "Clip", "videoUrl", "https://video.example/clip", "picture_url", "x");

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://video.example/clip"), tap.getData());
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertNull(PreferenceStore.getInstance().get("notification_image"));
    }

    @Test
    public void notificationPayloadIsUsedWhenThereIsNoData() {
        // The gcm.n keys are how a notification payload arrives in the intent; with no title or
        // body in the data, the service takes these texts instead.
        Notification notification = deliver("gcm.n.e", "1", "gcm.n.title", "From console", "gcm.n.body", "Plain text");

        assertEquals("From console", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Plain text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("From console", PreferenceStore.getInstance().get("notification_heading"));
    }

    @Test
    public void screenShowsSavedMessageElseEmptyState() throws Exception {
        Intent open = new Intent(context, NotificationActivity.class);
        // Started with no extras and an empty store, the screen shows only its empty state and
        // hides the share button and the message layout.
        Activity empty = AppHost.start(open);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.defaultTextView).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.notification_share).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.linearLayout).getVisibility());

        PreferenceStore.getInstance().put("notification_heading", "Saved");
        PreferenceStore.getInstance().put("notification_content", "Saved text");
        // Same intent as before, but the heading and content now come from the store; with no
        // image saved, the image view stays gone.
        Activity saved = AppHost.start(open);
        assertEquals("Saved", AppHost.text(saved, R.id.notification_heading));
        assertEquals("Saved text", AppHost.text(saved, R.id.notification_content));
        assertEquals(View.GONE, saved.findViewById(R.id.notification_image).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.defaultTextView).getVisibility());
    }

    @Test
    public void shareSendsTheTextAndQurekaOpensItsLink() throws Exception {
        // The heading and content can also come straight from the intent's extras.
        Activity screen = AppHost.start(new Intent(context, NotificationActivity.class)
                .putExtra("notification_heading", "Hi").putExtra("notification_content", "There"));
        assertEquals(View.GONE, screen.findViewById(R.id.notification_image).getVisibility());

        screen.findViewById(R.id.notification_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text joins heading, content and a store page link, with blank lines between
        // them; only its start is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi\n\nThere\n\nhttps://play.google.com/store/apps/details?id="));

        // Clicking this image view opens a fixed web address.
        screen.findViewById(R.id.qureka_image).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("https://521.win.qureka.com/"), link.getData());
    }

    @Test
    public void downloaderScreenOpensWithItsLayout() throws Exception {
        AppCompatActivity downloader = AppHost.start(new Intent(context, DownloaderActivity.class));
        // Checks only that a layout was set: the content frame holds exactly one child.
        assertEquals(1, ((android.view.ViewGroup) downloader.findViewById(android.R.id.content)).getChildCount());
    }
}
