/*
 * Only inflates the activity_downloader layout; the activity itself holds no state or logic.
 */
package com.cyberix.rahihejazistickers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DownloaderActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader);
    }
}
