/*
 * Keeps the running Application in a static field for getInstance and runs KAISOUtil.KAISO_setting
 * once at process start.
 */
package jp.co.veltario;

import android.app.Application;

import jp.co.veltario.util.KAISOUtil;

public class MainApplication extends Application {

    /**
     * Null until onCreate sets it.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // KAISOリストを取得して保存
        KAISOUtil.KAISO_setting();
    }
}
