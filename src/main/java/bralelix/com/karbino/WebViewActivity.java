/*
 * Opens a URL from intent extras in a WebView with JavaScript enabled, using the title extra and
 * optionally hiding the toolbar.
 */
package bralelix.com.karbino;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

public class WebViewActivity extends BaseActivity {

    private String
        webViewUrl = "",
        webViewTitle = "";
    private boolean toolbarVisible = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        menu();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            webViewUrl = extras.getString("webViewUrl_value");
            webViewTitle = extras.getString("webViewTitle_value");
            // With extras present but no such key, getBoolean gives false and the toolbar is
            // hidden; with no extras at all it stays visible.
            toolbarVisible = extras.getBoolean("toolbarVisible_value");
        }
        viewTitlesActivity(webViewTitle);
        if (!toolbarVisible) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        }

        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(webViewUrl);

    }
}
