/*
 * Shows a splash layout for two seconds, then starts TopActivity and finishes itself with a custom
 * transition. Any "url" extra it was started with is passed on, as an empty string when absent.
 * Leaving the splash early cancels the pending start in onDestroy.
 */
package jp.co.veltario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {

	  /**
	   * Created with the activity on the main thread, so the delayed Runnable runs there.
	   */
	  Handler mHandler = new Handler();
	  String openUrl = "";
	 
	  @Override
	  protected void onCreate( Bundle savedInstanceState ) 
	  { 
	    super.onCreate( savedInstanceState ); 
	    // スプラッシュ画面用レイアウトを設定 
	    setContentView( R.layout.activity_splash );

		  // 受け取ったIntentを取得
		  if(getIntent().getExtras() != null) {
			  Bundle b = getIntent().getExtras();
			  // getString with a default returns "" for a missing or null value, so openUrl never
			  // becomes null.
			  openUrl = b.getString("url", "");
		  }
	 
	    // ２秒後にTopActivityを起動。 
	    mHandler.postDelayed( new Runnable() { 
	      public void run() { 
	        // スプラッシュ待ちが終わったら、メイン画面 Activity を起動 
	        Intent intent = new Intent( getApplicationContext(), TopActivity.class);
	        intent.putExtra("url", openUrl);
			  startActivity(intent);
	        finish();
	        // 画面切り替えアニメーション
	        overridePendingTransition(R.anim.open_top, R.anim.close_splash);
			  } 
	    }, 2000 ); 
	  } 

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // スプラッシュを離れた場合はTopActivityを起動しない
	    mHandler.removeCallbacksAndMessages(null);
	  }

}
