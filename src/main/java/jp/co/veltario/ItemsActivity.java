/*
 * Opens an item list: the "url" extra is loaded into the WebView that setContentTop returns, and a
 * numeric CID query parameter also shows the bottom bar filled with that category's name.
 */
package jp.co.veltario;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import jp.co.veltario.AsyncTask.AsyncTaskHttpRequest;
import jp.co.veltario.util.CategoryUtil;
import jp.co.veltario.webview.NoCacheWebView;

/**
 * 商品一覧画面
 */
public class ItemsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoCacheWebView mWebView = setContentTop();

		// 受け取ったURLを取得
		String url = getIntent().getStringExtra("url");

		// CIDがある場合は下部のバーにカテゴリ名を表示
		try {
			// An absent CID is null and a non-numeric one fails to parse; both throw
			// NumberFormatException, so the bar is never made visible.
			int cid = Integer.parseInt(Uri.parse(url).getQueryParameter("CID"));
			View bar = findViewById(R.id.barText);
			bar.setVisibility(View.VISIBLE);
			CategoryUtil.getCategoryName(cid, bar);
		} catch (NumberFormatException e) {
			// CIDなし：バーは表示しない
		}

		// 接続確認後にURLまたはオフライン画面を読み込む
		new AsyncTaskHttpRequest(mWebView).execute(url);
	}
}
