/*
 * Turns each incoming push message into a system notification. Title, body, image URL and video
 * URL come from the data map when it is non-empty, and otherwise from the notification payload.
 * The values are also saved in PreferenceStore, which NotificationActivity reads when it is opened
 * without extras. Tapping the notification opens NotificationActivity with the values as extras,
 * or a view intent when a video URL is given. An image URL is downloaded and shown as a big
 * picture when it loads.
 */
package com.cyberix.rahihejazistickers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Override onMessageReceived() method to extract the
    // title and
    // body from the message passed in FCM

    private void showNotification(RemoteMessage.Notification m, Map<String,String> additionalData)
    {

        // The launcher icon is decoded here and used as the notification's large icon.
        Bitmap bm = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);

        // When the data map lacks a key, title and body stay as empty strings, while the image and
        // video URLs stay null.
        String strtitle = "";
        String strbody = "";
        String strImagURL = null;
        String strVideoURL = null;

        // A non-empty data map takes precedence over the notification payload: data {title: "Hi",
        // videoUrl of 19 characters} gives title "Hi", body "" and a video intent, whatever the
        // notification part holds.
        if(additionalData != null && !additionalData.isEmpty())
        {
            if(additionalData.get("title") != null)
            {
                strtitle = additionalData.get("title");
            }

            if(additionalData.get("body") != null)
            {
                strbody = additionalData.get("body");
            }

            if(additionalData.get("picture_url") != null)
            {
                strImagURL = additionalData.get("picture_url");
            }

            if(additionalData.get("videoUrl") != null)
            {
                strVideoURL = additionalData.get("videoUrl");
            }

        }
        else if(m != null)
        {
            strtitle = m.getTitle();
            strbody = m.getBody();
            if(m.getImageUrl() != null)
            {
                strImagURL = m.getImageUrl().toString();
            }
            if(additionalData.get("videoUrl") != null)
            {
                strVideoURL = additionalData.get("videoUrl");
            }
        }


        Intent inti = new Intent(this,NotificationActivity.class);

        if(strVideoURL != null && strVideoURL.length() > 5)
        {
            // A video URL longer than 5 characters makes the tap open that URL in whichever app
            // handles it instead of NotificationActivity; the extras below are still attached.
            inti = new Intent(Intent.ACTION_VIEW, Uri.parse(strVideoURL));
        }

        inti.putExtra("notification_heading",strtitle);
        inti.putExtra("notification_content",strbody);
        inti.putExtra("notification_image",strImagURL);


        // Saves the latest message for NotificationActivity's fallback. If any of these writes
        // throws, the catch initializes the store with the application context and repeats all
        // three writes.
        try {
            PreferenceStore.getInstance().put("notification_heading",strtitle);
            PreferenceStore.getInstance().put("notification_content",strbody);

            // A missing image URL, or one of 5 characters or fewer, is stored as null, so an
            // earlier message's image does not pair with the new heading.
            if(strImagURL != null && strImagURL.length() > 5)
            {
                PreferenceStore.getInstance().put("notification_image",strImagURL);
            }
            else {
                PreferenceStore.getInstance().put("notification_image",null);
            }
        }
        catch (Exception e)
        {
            PreferenceStore.init(getApplicationContext());

            PreferenceStore.getInstance().put("notification_heading",strtitle);
            PreferenceStore.getInstance().put("notification_content",strbody);

            if(strImagURL != null && strImagURL.length() > 5)
            {
                PreferenceStore.getInstance().put("notification_image",strImagURL);
            }
            else {
                PreferenceStore.getInstance().put("notification_image",null);
            }

        }

        inti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the pending intent can be used only once.
        PendingIntent pi = PendingIntent.getActivity(this,0,inti,PendingIntent.FLAG_ONE_SHOT);
        // The builder's channel id has to match the channel created below on Android O and later,
        // or the notification has no channel to post to.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this,"channel_id");
        notification.setContentTitle(strtitle);
        notification.setContentText(strbody);
        notification.setAutoCancel(true);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notification.setContentIntent(pi);
        notification.setTicker(strtitle);
        notification.setLargeIcon(bm);
        notification.setSmallIcon(R.mipmap.ic_launcher_round);
        notification.setColor(Color.parseColor("#00000000"));
        // PRIORITY_MAX only takes effect below Android O; from O onward the channel importance
        // decides.
        notification.setPriority(NotificationCompat.PRIORITY_MAX);

        // By doing this, the notification will also have a big icon area when you pull it down
        if (strImagURL != null) {
            try {
                if (!"".equals(strImagURL)) {
                    URL url = new URL(strImagURL);
                    try (InputStream in = url.openConnection().getInputStream()) {
                        Bitmap image = BitmapFactory.decodeStream(in);
                        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
                        bigPicture.bigPicture(image);
                        bigPicture.setSummaryText(strbody);
                        notification.setStyle(bigPicture);

                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // change its importance, so these settings take effect when the channel is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "channel_name",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("channel description");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(getColor(R.color.actionBarArrowColor));
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            mNotificationManager.createNotificationChannel(channel);
        }


        // The id is fixed at 0, so each new message replaces the previous notification rather than
        // adding another one.
        mNotificationManager.notify(0, notification.build());

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Both payload parts are passed on, and showNotification decides which one supplies the
        // text.
        showNotification(remoteMessage.getNotification(),remoteMessage.getData());



    }

}
