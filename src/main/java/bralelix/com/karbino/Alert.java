/*
 * Builds and shows a titleless dialog from the dialog layout, with a title, a message and two
 * buttons taken from the constructor arguments. The short constructor passes null listeners to the
 * full one. setButton wraps each listener so that a click closes the dialog and then runs the
 * listener, if any. The dialog is already showing when the constructor returns.
 */
package bralelix.com.karbino;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-button dialog on the dialog layout. A listener given for a button runs on its click, and
 * every button closes the dialog.
 */
public class Alert {

    public Dialog dialog;

    public Alert(Activity activity, String title, String message, String yesText, String noText) {
        this(activity, title, message, yesText, noText, null, null);
    }

    public Alert(Activity activity, String title, String message, String yesText, String noText,
                 View.OnClickListener yesListener, View.OnClickListener noListener) {
        dialog = new Dialog(activity);
        // Window features must be requested before setContentView, because Android throws once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        TextView titleView = dialog.findViewById(R.id.malertTitle);
        titleView.setText(title);
        TextView messageView = dialog.findViewById(R.id.aleartMessage);
        messageView.setText(message);
        setButton(R.id.aleartYes, yesText, yesListener);
        setButton(R.id.aleartNo, noText, noListener);

        dialog.show();
    }

    private void setButton(int id, String text, final View.OnClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a null listener still
                // closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }
}
