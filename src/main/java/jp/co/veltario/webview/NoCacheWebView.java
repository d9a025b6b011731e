/*
 * A WebView whose settings are set at construction to LOAD_NO_CACHE, so pages are fetched from the
 * network instead of the cache.
 */
package jp.co.veltario.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * キャッシュを使わずに読み込むWebView
 */
public class NoCacheWebView extends WebView {

    public NoCacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
