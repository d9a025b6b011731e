package jp.co.veltario.webview;

import android.webkit.WebViewClient;

/**
 * NoCacheWebView用のWebViewClient
 */
public class NoCacheWebViewClient extends WebViewClient {
}
