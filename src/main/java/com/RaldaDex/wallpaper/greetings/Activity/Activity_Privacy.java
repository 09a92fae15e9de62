/*
 * Shows the bundled privacy.html asset in a WebView under a toolbar with an up arrow. The asset is
 * read into a string in onCreate and handed to the WebView as inline HTML. If reading fails, the
 * trace is logged and the page stays blank.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.RaldaDex.ValentinesMessages.R;

import app.ads.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class Activity_Privacy extends AppCompatActivity {

    public WebView webView;
    public Toolbar toolbar;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setTitle(this.getResources().getString(R.string.menu_privacy));
        ActionBar actionBar = this.getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // onBackPressed already finishes this activity, so the following finish call
                    // only repeats that.
                    Activity_Privacy.this.onBackPressed();
                    Activity_Privacy.this.finish();
                }
            });
        if (AppConfig.debugMode) {
        }
        this.webView = (WebView)this.findViewById(R.id.webView1);

        try {
            InputStream stream = this.getAssets().open("privacy.html");
            // The buffer is sized by available() and filled by one read. new String then decodes
            // it with the platform default charset.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            String privacyHTML = new String(bytes);
            // On Android N and later, the HTML goes through loadDataWithBaseURL with a null base
            // URL. Earlier versions use loadData.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) this.webView.loadDataWithBaseURL(null, privacyHTML, "text/html;charset=UTF-8", "UTF-8", null);
            else this.webView.loadData(privacyHTML, "text/html;charset=UTF-8", "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
