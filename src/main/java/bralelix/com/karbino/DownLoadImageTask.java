package bralelix.com.karbino;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given URL in the background and sets it on the ImageView. A failed
 * download, or one that a newer task for the same view replaced, leaves the ImageView unchanged.
 */
public class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public DownLoadImageTask(ImageView imageView) {
        this.imageView = imageView;
        // The view's newest task; an older one that finishes later leaves the view alone.
        imageView.setTag(this);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream inputStream = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView.getTag() == this) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
