/*
 * Hosts the app's main WebView screen. onCreate builds the layout through setContentTop, takes the
 * URL from the "url" extra or falls back to the home host, and passes it to the inherited execute.
 * The overridden callbackNetworkUrlConnect gets a URL and a network flag. When online it loads the
 * URL; when offline it shows a bundled offline page and a dialog offering exit or retry. Back
 * presses close an open drawer first, then step back through WebView history, and otherwise ask
 * for confirmation before finishing. The WebView is torn down when the window detaches.
 */
package jp.co.veltario;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import jp.co.veltario.data.Constants;
import jp.co.veltario.data.ConstantsURL;
import jp.co.veltario.util.UIUtils;
import jp.co.veltario.webview.NoCacheWebView;

public class TopActivity extends AbsCheckNetworkActivity {

	/**
	 * WebView
	 */
	private NoCacheWebView mWebView;





    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this stays ahead of
		// setContentTop.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);// アクションバーのオーバーレイ
		// ツールバー、アニメーション付きドロワー、ヘッダーを設定し、WebViewを取得
		mWebView = setContentTop();

		// permitAll lifts StrictMode thread checks, so disk or network work on the main thread is
		// not flagged.
		StrictMode.ThreadPolicy  policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// 受け取ったIntentを取得
		Bundle b = getIntent().getExtras();
		// getExtras() is null when the activity starts with no extras; SplashActivity always adds
		// "url", so the Bundle exists on that path.
		String url = b.getString("url", "");

		// SplashActivity's empty default lands here and opens the home host.
		if(url == null || url.length() == 0){
			url = ConstantsURL.HOME_HOST;
		}
		execute(url);

		//ページ下部固定フィックスフレームの表示フラグは解除する。
		Constants.SEARCH_FLG = 0;

	}


	@Override
	public void callbackNetworkUrlConnect(boolean isNetwork,String url) {

		if (isNetwork) {
			// URLを設定
			mWebView.loadUrl(url);
		} else {
			// オフライン時の処理
			callOfflineLogic(url);

		}
	}
    

	

    public void callOfflineLogic(final String url){
    	
    	DialogInterface.OnClickListener exitEvent = new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//終了文言のダイアログを消す処理
				dialog.dismiss();
				TopActivity.this.finish();
				
			}
		};
    	DialogInterface.OnClickListener retryEvent = new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retry sends the same URL back to execute, so the network check repeats for the
				// page that failed.
				execute(url);
				
			} 
    	};
    	// The bundled page fills the WebView behind the dialog, so the screen is not left blank
    	// while offline.
    	mWebView.loadUrl("file:///android_asset/offline.html");
		UIUtils.createEventDialog(TopActivity.this, getString(R.string.error_dialog_server_title), getString(R.string.error_dialog_server_message),
				getString(R.string.error_dialog_server_event_button_exit), exitEvent, getString(R.string.error_dialog_server_event_button_retry), retryEvent).show();
    	

    }

	@Override
	public void onRestart() {
		super.onRestart();
	}

	



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * WebView を閉じる
	 */
	@Override
	public void onDetachedFromWindow() {
		// WebView を破棄する際 webView.destroy() だけでは、合わせて後片付けとして
		// stopLoading(), setWebChromeClient(null), setWebViewClient(null) を実行。

		super.onDetachedFromWindow();
		// The null check and the reset make a second detach a no-op.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.destroy();
			mWebView = null;
		}
	}

	
	


	
	/**
	 * 指定したURLを読み込む
	 * 
	 */
	private void loadUrl(String url) {
		// 履歴を追加しない
		System.out.println(url);
		mWebView.loadUrl(url);

		mWebView.clearHistory();
	}

	/********************************************************
	 * アプリ内での戻る処理
	 ********************************************************/
	/**
	 * アプリ内での戻る処理を行う<br>
	 * ・ページ内で戻れる場合は戻す<br>
	 * ・ページ内で戻れない場合はHOMEを表示。ダイアログ表示は行わない<br>
	 */
	private void goBack() {
		// 履歴をチェックして戻れるかチェック
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			loadUrl(ConstantsURL.HOME_HOST);
			return;
		}
	}

	/**
	 * キー押下時の処理が行われた場合
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ドロワーが開いていれば、onBackPressedで閉じる
		if (keyCode == KeyEvent.KEYCODE_BACK && ((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
			// Leaving the key to the base class lets back reach onBackPressed, which closes the
			// drawer.
			return super.onKeyDown(keyCode, event);
		}
		// BACKキー押下の場合
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			// 履歴があれば履歴を戻す
			mWebView.goBack();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Managed dialog: the first call builds it through onCreateDialog(0), and later
				// calls reuse that instance.
				showDialog(0);
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ダイアログ作成
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Any id other than 0 yields null.
		Dialog dialog = null;
		switch(id){
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the user must choose; "はい" finishes this activity and "いいえ" just
			// closes the dialog.
			builder.setMessage("アイリスプラザを終了します")
			.setCancelable(false)
			.setPositiveButton("はい",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id){
					finish();// アプリ終了
				}
			})
			.setNegativeButton("いいえ",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id){
				// 何もしない
				}
			})
			;
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	//Navigation Drawerが開いていれば閉じる
	public void onBackPressed() {
		DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
			// An open drawer takes the back press; only a closed one lets the default back
			// handling run.
			if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			} else {
				super.onBackPressed();
			}
	}


}
