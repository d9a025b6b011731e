/*
 * Reads and writes app settings and session data through Android SharedPreferences. Most methods
 * open the private file named by Constants.DEFINE_DATA_FILE_KEY, using a context taken from
 * MainApplication when the class loads, so MainApplication must exist before first use. The
 * overloads that take a Context use the given one for the same file. Every write uses apply, which
 * updates the in-memory values at once and writes to disk in the background, and each getter
 * returns a fixed default when its key is absent.
 */
package jp.co.veltario.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.veltario.MainApplication;
import jp.co.veltario.data.Constants;

/**
 * プリファレンス関係のユーティリティクラス。
 */
public class PreferencesUtil {

    // context初期化
    private static Context context = MainApplication.getInstance().getApplicationContext();

    /**
     * プッシュ通知設定
     *
     * @param pushconfig プッシュ通知可否
     */
    public static void setPushConfig(Context context, Boolean pushconfig) {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Constants.DEFINE_DATA_PUSH_CONFIG_KEY, pushconfig);
        editor.apply();
    }

    /**
     * プッシュ通知取得
     *
     */
    public static Boolean getPushConfig(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        // Defaults to true, so push is treated as enabled until it is set otherwise.
        return pref.getBoolean(Constants.DEFINE_DATA_PUSH_CONFIG_KEY, true);
    }

    /**
     * プッシュ通知用データ取得
     *
     */
    public static Boolean getPushConfigData() {
        // Reads the app's default preferences file, not the saveUser file, so values written by
        // setPushConfig are not seen here. With no value it returns true.
        SharedPreferences readPref = PreferenceManager.getDefaultSharedPreferences(context);
        return readPref.getBoolean(Constants.DEFINE_DATA_PUSH_CONFIG_KEY, true);
    }

    /**
     * プッシュ通知設定
     *
     * @param pushconfig プッシュ通知可否
     */
    public static void setPushConfig(Boolean pushconfig) {
        // Delegates using the application context captured when the class loaded.
        setPushConfig(context, pushconfig);
    }

    /**
     * プッシュ通知取得
     *
     */
    public static Boolean getPushConfig() {
        // Reads the "saveUser" file that setPushConfig(Boolean) writes.
        return getPushConfig(context);
    }

    /**
     * 初回チェック済みを保存
     */
    public static void setFirstCheck() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as the string "NO"; getFirstCheck returns "YES" until this has run once.
        editor.putString("FirstCheck", "NO");
        editor.apply();
    }

    /**
     * 初回チェック状態を取得
     *
     * @return 未チェックの場合はYESを、チェック済みの場合はNOを返す
     */
    public static String getFirstCheck() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        return pref.getString("FirstCheck", "YES");
    }

    /**
     * ログイン状態を保存
     *
     * @param cookies Cookie名
     */
    public static void setCookie(String cookies) {
        // Overwrites any earlier value; saving "noset" would make the app treat the session as
        // logged out.
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.DEFINE_DATA_COOKIE, cookies);
        editor.apply();
    }

    /**
     * Cookie取得
     *
     */
    public static String getCookie() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        // "noset" doubles as the logged-out marker. LoginUtil checks for it, and AsyncJsonLoader
        // sends it as the cookie header when nothing is saved.
        return pref.getString(Constants.DEFINE_DATA_COOKIE, "noset");
    }

    /**
     * Cookie削除
     */
    public static void removeCookie() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // After removal, getCookie returns "noset" again.
        editor.remove(Constants.DEFINE_DATA_COOKIE);
        editor.apply();

        // ユーザー名も消去
        removeUsrName();
    }

    /**
     * ユーザー名保存
     *
     * @param usrName ユーザー名
     */
    public static void setUsrName(String usrName, String usrRank) {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // ユーザー名保存
        editor.putString(Constants.DEFINE_DATA_NAME, usrName);
        // usrRank holds whatever display text the caller passes; LoginUtil passes its points line
        // or the employee-sale label.
        editor.putString(Constants.DEFINE_DATA_RANK, usrRank);
        editor.apply();
    }

    /**
     * ユーザー名取得
     */
    public static String getUsrName() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        // The default is the same login prompt that LoginUtil shows, so a logged-out state reads
        // as that prompt.
        return pref.getString(Constants.DEFINE_DATA_NAME, "ログインしてください");
    }

    /**
     * ユーザーランク取得
     */
    public static String getUsrRank() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        return pref.getString(Constants.DEFINE_DATA_RANK, "");
    }

    /**
     * ユーザー名ランク削除
     */
    public static void removeUsrName() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Both keys go into one editor, so they are applied together.
        editor.remove(Constants.DEFINE_DATA_NAME);
        editor.remove(Constants.DEFINE_DATA_RANK);
        editor.apply();
    }

    /**
     * PUSHメッセージ保存
     *
     * @param pushmsg PUSHメッセージ
     */
    public static void setPushMessage(String pushmsg) {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.DEFINE_DATA_PUSH_MESSAGE, pushmsg);
        editor.apply();
    }

    /**
     * PUSHメッセージ取得
     */
    public static String getPushMessage() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        // Defaults to "noset", like the cookie, to mark that no message has been saved.
        return pref.getString(Constants.DEFINE_DATA_PUSH_MESSAGE, "noset");
    }

    /**
     * KAISO smp値保存
     *
     * @param kaisosmp KAISO smp値
     */
    public static void setKAISOsmp(String kaisosmp) {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.DEFINE_DATA_KAISO_SMP, kaisosmp);
        editor.apply();
    }

    /**
     * KAISO smp値取得
     */
    public static String getKAISOsmp() {
        SharedPreferences pref = context.getSharedPreferences(Constants
                .DEFINE_DATA_FILE_KEY, MODE_PRIVATE);
        // With nothing saved this returns the comma-separated default "6166,5454"; KAISOUtil
        // overwrites it after a successful fetch.
        return pref.getString(Constants.DEFINE_DATA_KAISO_SMP, "6166,5454");
    }
}
