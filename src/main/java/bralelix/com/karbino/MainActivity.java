/*
 * Main menu screen: it shows an animated logo and buttons, and each button opens a package list,
 * opens the contact screen, starts a barcode scan or asks to exit. A scan result that carries a
 * "/movie=" or "/interactive=" marker and an underscore is split into parts and stored in
 * Globals.QRCodeSplit. It then opens either a result screen, when the matching package list and
 * download links are already loaded, or the package list in barcode mode. When the activity is
 * started with the showAlertExit extra, as MenuSelect.logoutClick does, it shows the exit dialog
 * instead of the entry animations.
 */
package bralelix.com.karbino;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class MainActivity extends BaseActivity {
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so getInstance
     * returns null whenever no instance exists.
     */
    private static MainActivity instance;
    /**
     * Holds this activity itself, so the cast to Activity in scannedBarcode succeeds.
     */
    Context context = MainActivity.this;

    Intent myIntent;

    ImageView logo_main;
    ImageView button_main_1;
    ImageView button_main_5;
    ImageView button_main_6;
    ImageView button_main_7;

    /**
     * Read from the launch extras; if the extras are missing it stays false and the normal
     * animated start runs.
     */
    Boolean showAlertExit = false;

    /**
     * Enabled from creation, so the system back action always opens the exit confirmation instead
     * of closing the screen.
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
        setContentView(R.layout.activity_main);

        instance = this;

        // getExtras returns null when no extras were attached, hence the null check before reading
        // the flag.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            showAlertExit = extras.getBoolean("showAlertExit");

        // Stores the app name in shared state before any screen opened from here reads it.
        Globals.titlesGlobals = getResources().getString(R.string.app_name);

        logo_main = findViewById(R.id.logo_main);
        button_main_1 = findViewById(R.id.button_main_1);
        button_main_5 = findViewById(R.id.button_main_5);
        button_main_6 = findViewById(R.id.button_main_6);
        button_main_7 = findViewById(R.id.button_main_7);

        // Exit dialog and entry animations are exclusive: an exit request skips the animations.
        if (showAlertExit)
            backButtonHandler();

        else
            animationButton();

        // Tied to this activity's lifecycle, so the callback is dropped when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * The logo falls up, button 6 slides in from the right and the other three buttons slide in
     * from the left.
     */
    private void animationButton() {
        Animation anim_fall_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.item_animation_fall_up);
        Animation anim_fall_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.item_animation_fall_down);
        Animation anim_slide_in_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        Animation anim_slide_in_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

        logo_main.startAnimation(anim_fall_up);
        button_main_1.startAnimation(anim_slide_in_left);
        button_main_5.startAnimation(anim_slide_in_left);
        button_main_6.startAnimation(anim_slide_in_right);
        button_main_7.startAnimation(anim_slide_in_left);
    }

    @SuppressLint("NonConstantResourceId")
    public void buttonClicked(View v) {
        // Fades the tapped view from full to half opacity as tap feedback.
        @SuppressLint("NonConstantResourceId") final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
        v.startAnimation(buttonClick);

        // Stays empty only when the view id matches none of the cases below, which triggers the
        // toast.
        String nameActivity = "";
        switch (v.getId()) {
            //film packages
            case R.id.button_main_1:
                myIntent = new Intent(context, FilmPackagesActivity.class);
                startActivity(myIntent);
                nameActivity = "PackagesFilmActivity";
                break;
            //contact
            case R.id.button_main_5:
                myIntent = new Intent(context, ContactActivity.class);
                startActivity(myIntent);
                nameActivity = "Contact";
                break;
            //scan barcode
            case R.id.button_main_6:
                scannedBarcode();
                nameActivity = "ScanBarcodeActivity";
                break;
            //exit
            case R.id.button_main_7:
                backButtonHandler();
                nameActivity = "Exit";
                break;
        }
        if (nameActivity.equals(""))
            Toast.makeText(context, getResources().getString(R.string.text_other_activity), Toast.LENGTH_LONG).show();
    }

    /**
     * Request code 101 is what onActivityResult checks to treat the returned data as a scan
     * result.
     */
    private void scannedBarcode() {
        IntentIntegrator intentIntegrator = new IntentIntegrator((Activity) context);
        intentIntegrator.setPrompt("Scan a QR Code");
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        startActivityForResult(intentIntegrator.createScanIntent(),101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentScanner) {
        super.onActivityResult(requestCode, resultCode, intentScanner);

        // Parsed with the library's own request code rather than the one received, so a non-null
        // result does not by itself mean the result came from this scan; the 101 check below
        // decides that.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intentScanner);

        if (scanningResult != null) {
            if (requestCode == 101) {
                // Null contents means the user left the scanner without a code.
                if (scanningResult.getContents() == null) {
                    Toast.makeText(getBaseContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The content must contain one of the two accepted address prefixes, otherwise
                    // the invalid-barcode toast is shown.
                    if(scanningResult.getContents().contains("https://app.studio.example/movie=") || scanningResult.getContents().contains("https://app.studio.example/interactive=")) {
                        // Checked before "/interactive=", so content holding both markers takes
                        // the movie path.
                        if (scanningResult.getContents().contains("/movie=")) {
                            // The -1 limit keeps a trailing empty part, so content ending in
                            // "/movie=" yields an empty index 1 and is ignored instead of
                            // throwing.
                            if(scanningResult.getContents().split("/movie=", -1)[1].contains("_")) {
                                // Example: content ending in "/movie=12_3" gives the parts "12"
                                // and "3".
                                Globals.QRCodeSplit = (scanningResult.getContents().split("/movie=")[1]).split("_");

                                Intent intent;
                                // Goes straight to the result screen only if film packages and
                                // download links are already loaded; otherwise the list screen is
                                // opened with barcodeMode_key set.
                                if (Globals.packagesFilmList != null && !Globals.downloadingLinkArray.isEmpty()) {
                                    intent = new Intent(context, ScannedBarcodeFilmResultActivity.class);
                                }
                                else {
                                    intent = new Intent(context, FilmPackagesActivity.class);
                                    intent.putExtra("barcodeMode_key", true);
                                }
                                startActivity(intent);
                            }
                        }

                        else if (scanningResult.getContents().contains("/interactive=")) {
                            // Same parsing and routing as the movie branch, but with the
                            // interactive package list and result screen.
                            if(scanningResult.getContents().split("/interactive=", -1)[1].contains("_")) {
                                Globals.QRCodeSplit = (scanningResult.getContents().split("/interactive=")[1]).split("_");

                                Intent intent;
                                if (Globals.packagesSwfList != null && !Globals.downloadingLinkArray.isEmpty()) {
                                    intent = new Intent(context, ScannedBarcodeSwfResultActivity.class);
                                }
                                else {
                                    intent = new Intent(context, SwfPackagesActivity.class);
                                    intent.putExtra("barcodeMode_key", true);
                                }
                                startActivity(intent);
                            }
                        }
                        else {
                            Toast.makeText(context, getResources().getString(R.string.error_invalid_scanned_barcode), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.error_invalid_scanned_barcode), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, intentScanner);
        }
    }

    /**
     * Also called from the exit button and from onCreate. The accept action closes every activity
     * in this task and then ends the process; the decline action is passed as null.
     */
    public void backButtonHandler() {
        View.OnClickListener acceptListener = new View.OnClickListener() {
            public void onClick(View v) {
                finishAffinity();
                System.exit(0);
            }
        };

        new Alert(MainActivity.this, getResources().getString(R.string.exitMessage_title), getResources().getString(R.string.exitMessage_text), getResources().getString(R.string.exitMessage_buttonYES_text), getResources().getString(R.string.exitMessage_buttonNO_text), acceptListener, null);
    }
}
