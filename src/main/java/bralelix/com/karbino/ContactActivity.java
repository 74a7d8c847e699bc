/*
 * Contact screen that opens external destinations from tapped views and returns to the main screen
 * on back. Taps in the layout reach clickToLink, which either builds a web address to open in a
 * viewer or hands off to the mail and profile helpers, which launch their own intents. The back
 * callback is registered in onCreate, so it replaces the system back action while this activity is
 * active.
 */
package bralelix.com.karbino;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

public class ContactActivity extends BaseActivity {
    /**
     * Enabled from creation, so it intercepts every back press in place of the default finish.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        menu();
        viewTitlesActivity(getResources().getString(R.string.help_title));
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Only the site and messenger cases set url. The email and profile cases start their own
     * intents and leave url empty, so the generic viewer below is skipped for them.
     */
    public void clickToLink(View view) {
        String url = "";
        switch (view.getId()){
            case R.id.contactSiteP:
                url = "https://sampleacademy.example";
                break;
            case R.id.contactEmailP:
                openGmail("contact@sampleacademy.example");
                break;
            case R.id.contactTelegramP:
                url = "https://telegram.me/sampleacademy";
                break;
            case R.id.contactInstagramP:
                String instagramUrl = "http://instagram.com/_u/sampleacademy";
                String instagramPageUrl="http://instagram.com/sampleacademy";
                goToInstagram(instagramUrl, instagramPageUrl);
                break;

        }
        if (!url.isEmpty()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
    /**
     * Targets the app's package first so the profile opens in the installed app. startActivity
     * throws ActivityNotFoundException when no such app is present, and that triggers the web-page
     * fallback.
     */
    private void goToInstagram(String instagramUri, String instagramPageUrl) {
        // Get Uri.
        Uri jsonUrl = Uri.parse(instagramUri);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, jsonUrl);
        likeIng.setPackage("com.instagram." + "android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            // Instagram app is not installed; open the web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(instagramPageUrl)));
        }
    }
    /**
     * A mailto URI with ACTION_SENDTO offers only apps that handle that scheme, with the address
     * and a fixed subject filled in.
     */
    private void openGmail(String email){
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Starts a new main screen and finishes this one, so this screen is removed from the back
     * stack rather than resumed later.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
