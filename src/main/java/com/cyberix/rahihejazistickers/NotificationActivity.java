/*
 * Shows one pushed message: a heading, its content and an optional image. The values come from the
 * launching intent's extras when it carries a heading, and otherwise from the copy
 * MyFirebaseMessagingService saved in PreferenceStore. With neither, only the empty-state text is
 * shown. The screen also loads a banner ad and a promotional image that opens an external page,
 * and its share button sends the heading and content as plain text. Images load through the shared
 * Volley ImageLoader.
 */
package com.cyberix.rahihejazistickers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NotificationActivity extends AppCompatActivity {

    private LinearLayout shareLayout;
    private TextView headingView;
    private TextView contentView;
    private TextView emptyView;
    private LinearLayout contentLayout;
    private NetworkImageView imageView;
    private NetworkImageView qurekaImageView;

    private AdView adView;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs before getInstance, because this screen can be opened directly from a
        // notification tap.
        VolleySingleton.init(getApplicationContext());

        imageLoader = VolleySingleton.getInstance().getImageLoader();

        setContentView(R.layout.activity_notification);

//Ad
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
//Ad
        headingView = findViewById(R.id.notification_heading);
        contentView = findViewById(R.id.notification_content);
        emptyView = findViewById(R.id.defaultTextView);
        shareLayout = findViewById(R.id.notification_share);
        contentLayout = findViewById(R.id.linearLayout);
        imageView = findViewById(R.id.notification_image);
        qurekaImageView = findViewById(R.id.qureka_image);

        final Intent intent = getIntent();

        if(intent != null)
        {
            // A heading extra means the screen was opened by a notification's own intent; the
            // extras then take priority over the stored copy.
            if(intent.getStringExtra("notification_heading") != null)
            {
                contentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                headingView.setText(intent.getStringExtra("notification_heading"));
                contentView.setText(intent.getStringExtra("notification_content"));
                // A null or blank image URL hides the image view. Otherwise the view reserves at
                // least 500 px of height and NetworkImageView loads the URL asynchronously.
                if(intent.getStringExtra("notification_image") == null || intent.getStringExtra("notification_image").trim().equals(""))
                {
                    imageView.setVisibility(View.GONE);
                }
                else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setMinimumHeight(500);


                    imageView.setImageUrl(intent.getStringExtra("notification_image"), imageLoader);
                }
            }
            else {
                // Without a heading extra the screen falls back to the last message stored by the
                // messaging service; a missing stored heading means no message has been saved yet.
                if(PreferenceStore.getInstance().get("notification_heading") == null)
                {
                    shareLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
                else {
                    contentLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    headingView.setText(PreferenceStore.getInstance().get("notification_heading"));
                    contentView.setText(PreferenceStore.getInstance().get("notification_content"));
                    if(PreferenceStore.getInstance().get("notification_image") == null || PreferenceStore.getInstance().get("notification_image").trim().equals(""))
                    {
                        imageView.setVisibility(View.GONE);
                    }
                    else {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setMinimumHeight(500);


                        imageView.setImageUrl(PreferenceStore.getInstance().get("notification_image"), imageLoader);
                    }
                }
            }
        }
        else {

            // This fallback matches the one above, except that the image view keeps its layout
            // visibility when nothing is stored and only a null stored URL hides the image.
            if(PreferenceStore.getInstance().get("notification_heading") == null)
            {
                shareLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
            else {
                contentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                headingView.setText(PreferenceStore.getInstance().get("notification_heading"));
                contentView.setText(PreferenceStore.getInstance().get("notification_content"));
                if(PreferenceStore.getInstance().get("notification_image") == null)
                {
                    imageView.setVisibility(View.GONE);
                }
                else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageUrl(PreferenceStore.getInstance().get("notification_image"), imageLoader);
                }
            }

        }



        // The promotional image loads through the same ImageLoader, and tapping it opens an
        // external page.
        qurekaImageView.setImageUrl("https://media.example/qureka/1.jpg",imageLoader);

        qurekaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any failure to start the view intent, such as no app being able to handle it, is
                // swallowed, so the tap then does nothing.
                try
                {
                    Intent inti = new Intent(Intent.ACTION_VIEW, Uri.parse("https://521.win.qureka.com/"));
                    startActivity(inti);
                }catch (Exception e){}
            }
        });


        // Shares through the system chooser. The subject is the heading, and the text is the
        // heading, a blank line, the content, a blank line, then the store link.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(headingView.getText().toString() != null)
                {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, headingView.getText().toString());
                    i.putExtra(Intent.EXTRA_TEXT,  headingView.getText().toString()+"\n\n"+contentView.getText().toString()+"\n\nhttps://play.google.com/store/apps/details?id=com.example.stickerapp&hl=en");
                    startActivity(Intent.createChooser(i, "Share via"));
                }

            }
        });
    }
}
