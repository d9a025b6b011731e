/*
 * Loading dialog built with the custom progress theme and layout.
 */
package jp.co.veltario;

import android.app.Dialog;
import android.content.Context;

public class Indicator extends Dialog {

    public Indicator(Context context) {
        super(context, R.style.Theme_CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
    }

}
