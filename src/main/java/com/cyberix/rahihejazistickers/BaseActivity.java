package com.cyberix.rahihejazistickers;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base screen: the launcher and the sticker pack screens extend it. */
public abstract class BaseActivity extends AppCompatActivity {
}
