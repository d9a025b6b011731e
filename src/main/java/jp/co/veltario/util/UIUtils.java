/*
 * Builds, without showing, an AlertDialog with a title, a message and two labelled buttons whose
 * click listeners the caller supplies.
 */
package jp.co.veltario.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 画面表示のユーティリティクラス。
 */
public class UIUtils {

    /**
     * 2つのボタンを持つダイアログを作成する
     */
    public static AlertDialog createEventDialog(Context context, String title, String message,
            String positiveLabel, DialogInterface.OnClickListener positiveEvent,
            String negativeLabel, DialogInterface.OnClickListener negativeEvent) {
        // The dialog is only created, so the caller must call show(); as with any AlertDialog
        // button, a click also dismisses it after the listener runs.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, positiveEvent)
                .setNegativeButton(negativeLabel, negativeEvent)
                .create();
    }
}
