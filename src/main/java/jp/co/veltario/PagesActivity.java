/*
 * Loads the "url" extra into the WebView from setContentTop through AsyncWebViewHttpRequest; per
 * ItemsTest, its drawer loads pages in place rather than starting new screens.
 */
package jp.co.veltario;

import android.os.Bundle;

import jp.co.veltario.AsyncTask.AsyncWebViewHttpRequest;

/**
 * ページ画面(商品詳細、商品一覧からのドロワーメニュー)
 */
public class PagesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 受け取ったURLを読み込む
		new AsyncWebViewHttpRequest(setContentTop()).execute(getIntent().getStringExtra("url"));
	}
}
