/*
 * Plays a SWF file in a WebView page taken from the app's assets. The file path and key come from
 * the intent extras "path_str" and "pass_str". A WebViewAssetLoader serves the assets, the
 * internal files folder and the folder Globals.swfFolder under the appassets.androidplatform.net
 * domain, so the page is reached over https URLs. Once the page has loaded, the file name, its URL
 * and the key are passed to the page's JavaScript. The close button and the system back gesture
 * both lead to the screen picked by Globals.barcodeMode.
 */
package bralelix.com.karbino;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.webkit.WebViewAssetLoader;

import org.json.JSONObject;

import java.io.File;

public class SwfLoaderActivity extends BaseActivity {

    WebView webView;
    Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_swf_loader);

        webView = findViewById(R.id.webView);


        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backButtonHandler();
            }
        });

        // GET VALUES FROM INTENT
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded and only the close button and back are useful.
        if (extras != null) {
            String filePathStr = extras.getString("path_str"); //the file
            String customKeyStr = extras.getString("pass_str"); //the key

            File file = new File(filePathStr);

            loadSwfEncrypted(file,customKeyStr);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backButtonHandler();
            }


        });
    }


    private void loadSwfEncrypted(File swf, String key) {

        webView.setBackgroundColor(getResources().getColor(R.color.black));

        // JavaScript must be on, since the path and key reach the page only through
        // evaluateJavascript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        File swfFile = swf;

        File baseDir = new File(getFilesDir(), Globals.swfFolder);  // Répertoire du fichier .swf


        final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this))
                .addPathHandler("/files/", new WebViewAssetLoader.InternalStoragePathHandler(this, getFilesDir()))
                .addPathHandler("/"+Globals.swfFolder+"/", new WebViewAssetLoader.InternalStoragePathHandler(this, baseDir))
                .build();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // URLs that match no handler return null, so the WebView loads them itself.
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }

            // Runs after the page's scripts exist, so setSwfPath can be called; it is called
            // before window.swfConfig is set.
            @Override
            public void onPageFinished(WebView view, String url) {
                // Passez les paramètres à la page wwwroot après le chargement de la page
                String swfUrl = "https://appassets.androidplatform.net/"+Globals.swfFolder+"/" + swfFile.getName();
                webView.evaluateJavascript(
                        "setSwfPath(" + JSONObject.quote(swfFile.getName()) + ");",
                        null
                );
                webView.evaluateJavascript(
                        "window.swfConfig = {param1: " + JSONObject.quote(swfUrl) + ", param2: " + JSONObject.quote(key) + "};", // On passe le chemin et la clé
                        null
                );
            }

        });
        // Only the given path's existence is checked; the page itself comes from the assets with a
        // fixed main.swf in its query.
        if(swfFile.exists()){

            webView.loadUrl("https://appassets.androidplatform.net/assets/serverSWF/index.html?swf="
                   + "https://appassets.androidplatform.net/assets/serverSWF/main.swf");
        }
        else
        {
            Log.e("NOT EXIST FILE", "");
        }

    }


    public void backButtonHandler() {
        Intent _intent;

        // barcodeMode decides whether back returns to the barcode result screen or to the SWF
        // list.
        if(Globals.barcodeMode)  _intent = new Intent(context, ScannedBarcodeSwfResultActivity.class);
        else  _intent = new Intent(context, SwfListActivity.class);


        startActivity(_intent);
        finish();
    }
}
