/*
 * Exposes two methods to JavaScript in a WebView and forwards each call to an optional listener;
 * calls made before a listener is set are dropped.
 */
package bralelix.com.karbino;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {

    Context mContext;
    private MyCustomObjectListener listener;

    WebAppInterface(Context c) {
        mContext = c;
        listener = null;
    }


    @JavascriptInterface
    public void setOrientation(String value) {
        if (listener != null) {
            listener.callbackOrientation(value);
        }
    }


    @JavascriptInterface
    public void deleteFile() {
        if (listener != null) {
            listener.callbackDelete();
        }
    }




    /**
     * Implemented by the hosting screen to receive orientation values and delete requests from
     * page scripts.
     */
    public interface MyCustomObjectListener {
        void callbackOrientation(String value);
        void callbackDelete();
    }

    public void setCustomObjectListener(MyCustomObjectListener listener) {
        this.listener = listener;
    }

}
