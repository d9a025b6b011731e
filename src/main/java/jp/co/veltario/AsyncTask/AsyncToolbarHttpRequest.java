/*
 * Downloads an image with HTTP GET on a background thread and, on the main thread, sets it as the
 * background of a CollapsingToolbarLayout. The toolbar is held weakly, so a collected toolbar or a
 * failed download leaves nothing changed.
 */
package jp.co.veltario.AsyncTask;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * イメージダウンロードタスク
 */
public class AsyncToolbarHttpRequest extends AsyncTask<Uri.Builder, Void, Drawable> {
    private final WeakReference<CollapsingToolbarLayout> mToolbarReference;
    public AsyncToolbarHttpRequest(CollapsingToolbarLayout toolbar){
        mToolbarReference = new WeakReference<CollapsingToolbarLayout>(toolbar);
    }
    @Override
    protected Drawable doInBackground(Uri.Builder... params) {
        Drawable ret = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // The first Uri.Builder's string form is the request URL; any further builders are
            // ignored.
            URL url = new URL(params[0].toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            is = conn.getInputStream();
            // createFromStream returns null when the bytes cannot be decoded, and that null also
            // skips the background update.
            ret = Drawable.createFromStream(is, "");
        } catch (MalformedURLException e) {
            // URLが不正な場合など
        } catch (IOException e) {
        } finally {
            // 切断
            if (conn != null) {
                // The connection is dropped before the stream is closed, and both steps run
                // whether or not decoding succeeded.
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Stays null on any failure; the toolbar then keeps its background.
        return ret;
    }

    @Override
    protected void onPostExecute(Drawable result) {
        // リファレンス先にあるCollapsingToolbarLayoutインスタンスが取得できた
        CollapsingToolbarLayout toolbar = mToolbarReference.get();
        if (toolbar!=null && result!=null) {
            // デコードした画像をセット
            int sdk = Build.VERSION.SDK_INT;
            // setBackground exists only from API 16 on, so older versions fall back to
            // setBackgroundDrawable.
            if(sdk >= Build.VERSION_CODES.JELLY_BEAN){
                // sdk >= 16のとき
                toolbar.setBackground(result);
            }else{
                // sdk < 16のとき
                toolbar.setBackgroundDrawable(result);
            }
        }
    }
}
