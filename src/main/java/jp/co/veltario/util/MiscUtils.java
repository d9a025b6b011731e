package jp.co.veltario.util;

import android.content.Context;

/**
 * 技術的な処理をするユーティリティクラス。
 */
public class MiscUtils {
    /** 省略不可：Javascript命令アラート */
    private static final String WEB_JAVASCRIPT_LOGIC_ALERT = "alert";
    /** 省略不可：Javascript命令先頭 */
    private static final String WEB_JAVASCRIPT_LOGIC_TOP = "javascript:";
    /** 省略不可：Javascript命令引数開始コード（含む引数区切り） */
    private static final String WEB_JAVASCRIPT_LOGIC_HEAD = "('";
    /** 省略不可：Javascript命令引数終了コード */
    private static final String WEB_JAVASCRIPT_LOGIC_FOOT = "');";

    /**
     * アラート表示するためのカスタムスキーム文字列生成処理
     * @param message 表示したい文字列
     * @return アラート表示するための完成形スキーム
     */
    public static String createJavaScriptAlert(String message) {
        // The message is inserted as is; a single quote in it ends the string literal early and
        // breaks the script.
        return WEB_JAVASCRIPT_LOGIC_TOP + WEB_JAVASCRIPT_LOGIC_ALERT + WEB_JAVASCRIPT_LOGIC_HEAD + message + WEB_JAVASCRIPT_LOGIC_FOOT;
    }

    /**
     * Javascriptを実行するためのカスタムスキーム生成処理
     * @param methodName 　実行したいメソッド名
     * @param args 実行するメソッドの引数(複数指定可能)
     * @return カスタムスキーム文字列
     */
    public static String createJavaScriptMethod(String methodName, String... args) {
        // Stays empty when there are no arguments, which gives "javascript:name();".
        String tmp = new String();
        if (args.length != 0) {
            // Each argument is wrapped in single quotes with no escaping. For example,
            // ("f","a","b") gives "javascript:f('a','b');".
            tmp = "'" + args[0] + "'";
        }
        for (int i = 1; i < args.length; i++) {
            tmp = tmp + ",'" + args[i] + "'";
        }
        return WEB_JAVASCRIPT_LOGIC_TOP + methodName + "(" + tmp + ");";
    }

    /**
     * AndroidのDip(dpi)値をピクセルに置き換える
     *
     * @param context コンテキスト
     * @param dip     変換対象Dip
     * @return 変換後のピクセル値
     */
    public static int changeDipToPx(final Context context, final float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before casting rounds to the nearest pixel. For example, 45 dip at a density
        // of 1.5 gives 67.5 + 0.5, which casts to 68 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * ピクセルの値をAndroidのDip(dpi)値に変換する
     *
     * @param context コンテキスト
     * @param px      変換対象ピクセル値
     * @return 変換後のDip値
     */
    public static int changePxToDip(final Context context, final float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest value in the same way. For example, 68 px at a density of 1.5
        // gives 45.33 + 0.5, which casts to 45.
        return (int) (px / scale + 0.5f);
    }
}
