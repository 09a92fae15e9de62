package app.screens;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.RaldaDex.ValentinesMessages.R;

import java.io.IOException;
import java.io.InputStream;

import app.ads.AdManager;
import app.ads.AppConfig;

public final class AboutFragment extends Fragment {
    public WebView webView;
    public AdManager logger;

    @Override // android.app.Fragment
    @SuppressLint("SetTextI18n")
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Clears the shared static testMode flag each time this view is created; the category
        // screen sets the same flag to true.
        AppConfig.testMode = false;
        View inflate = layoutInflater.inflate(R.layout.about, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.text_version);
        // versionName and appVersionCode are joined with no separator and followed by 'G'. For
        // example, "1.2" and 5 give "Version 1.25G".
        textView.setText("Version " + AppConfig.versionName + AppConfig.appVersionCode + 'G');
        ((TextView) inflate.findViewById(R.id.text_copyright)).setText("-- Example Studio --");
        setHasOptionsMenu(true);
        // The AdManager is created before the asset read so the catch block can report through it.
        this.logger = new AdManager(getActivity());
        TextView textView2 = (TextView) inflate.findViewById(R.id.text_conn0);
        TextView textView3 = (TextView) inflate.findViewById(R.id.text_conn1);
        TextView textView4 = (TextView) inflate.findViewById(R.id.text_conn2);
        textView2.setText("[" + AppConfig.message + "] Connect");
        // price and rate are shown as plain Double.toString text, for example 2.5 shows as "2.5".
        textView3.setText(Double.toString(AppConfig.price));
        textView4.setText(Double.toString(AppConfig.rate));
        this.webView = (WebView) inflate.findViewById(R.id.webView1);
        try {
            InputStream open = getActivity().getAssets().open("disclaimer.html");
            // The buffer size comes from available(), and a single read call fills it.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            // From API 24 the HTML is loaded through loadDataWithBaseURL with a null base URL;
            // older versions use loadData with the same MIME type and encoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.webView.loadDataWithBaseURL(null, new String(bArr), "text/html;charset=UTF-8", "UTF-8", null);
            } else {
                this.webView.loadData(new String(bArr), "text/html;charset=UTF-8", "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.logger.reportError("Fragment_About", "onCreateView", e.toString());
        }
        return inflate;
    }
}
