/*
 * Fetches the KAISO list from the shop API and saves the smp value of its last entry through
 * PreferencesUtil.setKAISOsmp.
 */
package jp.co.veltario.util;

import jp.co.veltario.AsyncTask.AsyncJsonLoader;
import jp.co.veltario.data.ConstantsURL;

import org.json.JSONArray;
import org.json.JSONObject;

public class KAISOUtil {

    public static void KAISO_setting(){
        String url = ConstantsURL.HTTPS_HOST + ConstantsURL.KAISO_JSON;
        AsyncJsonLoader asyncJsonLoader = new AsyncJsonLoader(new AsyncJsonLoader.AsyncCallback() {
            // A field of the callback, so the loop can overwrite it. Each entry replaces the
            // previous value, so the last one wins.
            String smp = "";
            @Override
            public void preExecute() {
            }

            @Override
            public void progressUpdate(int percent) {}

            @Override
            public void cancel() {}

            @Override
            public void postExecute(JSONObject object) {
                // On failure the stored value is left as it is, and getKAISOsmp keeps returning
                // the earlier value or its default.
                if (null == object) {
                    return;
                }
                try {
                    // An empty array saves an empty string. A missing "KAISO" or "smp" key throws,
                    // and then nothing is saved.
                    JSONArray KAISO = object.getJSONArray("KAISO");
                    for (int i = 0; i < KAISO.length(); i++) {
                        JSONObject entry = KAISO.getJSONObject(i);
                        smp = entry.getString("smp");
                    }
                    PreferencesUtil.setKAISOsmp(smp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // URLからJSONを非同期取得
        asyncJsonLoader.execute(url);
    }
}
