/*
 * Checks on a background thread whether a URL's content can be opened. Then, on the main thread,
 * it loads either that URL or the bundled offline page into a weakly held WebView, and does
 * nothing if the view has been collected.
 */
package jp.co.veltario.AsyncTask;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import jp.co.veltario.data.ConstantsURL;
import jp.co.veltario.webview.NoCacheWebView;

/**
 * 接続確認後にWebViewへURLまたはオフライン画面を読み込むタスク
 */
public class AsyncTaskHttpRequest extends AsyncTask<String, Integer, Boolean> {
    private final WeakReference<NoCacheWebView> mWebViewReference;
    String backupUrl;
    public AsyncTaskHttpRequest(NoCacheWebView webView){
        mWebViewReference = new WeakReference<>(webView);
    }
    @Override
    protected Boolean doInBackground(String... params) {
        boolean ret;
        // Kept in a field so onPostExecute can load the same URL; AsyncTask makes this write
        // visible on the main thread.
        backupUrl = params[0];
        try {
            URL url = new URL(backupUrl);
            URLConnection urlConnection = url.openConnection();
            // This is a reachability test only: the stream is opened and closed without being
            // read. Any IOException, including one from an HTTP error status, counts as offline.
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
        if (webView!=null) {
            if(result) {
                webView.loadUrl(backupUrl);
            }else{
                webView.loadUrl(ConstantsURL.ASSETS_LOCAL_FILE_PATH + ConstantsURL.DEFINE_HTML_OFFLINE);
            }
        }
    }
}
