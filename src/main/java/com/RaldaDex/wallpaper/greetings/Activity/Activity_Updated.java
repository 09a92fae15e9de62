/*
 * Shows the update screen that routeNextScreen opens. Its button sends a VIEW intent for the URI
 * in AppConfig.token and falls back to AppConfig.version when no app handles the first.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.RaldaDex.ValentinesMessages.R;
import com.safedk.android.utils.Logger;

import app.ads.AppConfig;

public class Activity_Updated extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated);
        Button updateButton = findViewById(R.id.button_updated);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityWithLog(Activity_Updated.this,
                            new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.token)));
                } catch (ActivityNotFoundException e) {
                    // Runs only when no activity handles the first URI. This start is outside the
                    // try, so its own ActivityNotFoundException reaches the caller.
                    startActivityWithLog(Activity_Updated.this,
                            new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.version)));
                }
            }
        });
    }

    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called. Back closes this screen and also moves the whole task
        // to the background.
        finish();
        moveTaskToBack(true);
    }
}
