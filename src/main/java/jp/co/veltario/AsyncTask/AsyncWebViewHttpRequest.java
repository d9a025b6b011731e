/*
 * Tries to open a URL on a background thread, then loads that URL into a weakly held WebView on
 * the main thread.
 */
package jp.co.veltario.AsyncTask;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * 接続を試行した後にWebViewへURLを読み込むタスク
 */
public class AsyncWebViewHttpRequest extends AsyncTask<String, Integer, Boolean> {

    private final WeakReference<WebView> mWebViewReference;
    String backupUrl;


    public AsyncWebViewHttpRequest(WebView webView){
        mWebViewReference = new WeakReference<WebView>(webView);
    }


    @Override
    protected Boolean doInBackground(String... params) {
        Boolean ret;
        // Stored so that onPostExecute can load it after the check.
        backupUrl = params[0];
        try {
            URL url = new URL(backupUrl);
            URLConnection urlConnection = url.openConnection();
            InputStream in = urlConnection.getInputStream();
            in.close();
            ret = true;
        } catch (IOException error) {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // リファレンス先にあるWebViewインスタンスが取得できた
        WebView webView = mWebViewReference.get();
        // doInBackground always returns true or false, never null. The URL is therefore loaded
        // after a failed check as well as a successful one, and only a collected WebView stops it.
        if (webView!=null && result != null) {
            webView.loadUrl(backupUrl);
        }
    }
}
