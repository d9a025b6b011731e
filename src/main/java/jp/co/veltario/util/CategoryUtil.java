/*
 * Looks up a category's display name from the shop API by its numeric ID, through AsyncJsonLoader.
 * Both overloads take the name from the first entry of the response's categorys array. They append
 * it, URL-encoded, to Constants.SEARCH_DATA when that string is already non-empty, and the View
 * overload also shows it in the barText view. The work finishes after execute returns, so callers
 * see the results only once the request completes.
 */
package jp.co.veltario.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import jp.co.veltario.AsyncTask.AsyncJsonLoader;
import jp.co.veltario.MainApplication;
import jp.co.veltario.R;
import jp.co.veltario.data.Constants;
import jp.co.veltario.data.ConstantsURL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryUtil {

    private static Context context = MainApplication.getInstance().getApplicationContext();

    private static final String KEY1 = "TITLE";
    private static final String KEY2 = "SUMMARY";

    public static void getCategoryName(int cid, final View view){
        // A one-element array lets the anonymous callback assign the name while the local variable
        // itself stays final.
        final String[] B_MEISHO = {""};
        String url = ConstantsURL.HTTPS_HOST + "/api/1/categorylist.php?CID=" + cid;
        AsyncJsonLoader asyncJsonLoader = new AsyncJsonLoader(new AsyncJsonLoader.AsyncCallback() {
            @Override
            public void preExecute() {}

            @Override
            public void progressUpdate(int percent) {}

            @Override
            public void cancel() {}

            @Override
            public void postExecute(JSONObject object) {

                // A failed request leaves both the view text and SEARCH_DATA untouched.
                if (object == null) {
                    return;
                }
                try {
                    JSONArray categorys = object.getJSONArray("categorys");
                    // Only the first entry is read. An empty array throws JSONException, which the
                    // catch below logs.
                    JSONObject category = categorys.getJSONObject(0);
                    B_MEISHO[0] = category.getString("B_MEISHO");
                    // The passed view must contain a TextView with id barText.
                    TextView barText = view.findViewById(R.id.barText);
                    barText.setText(B_MEISHO[0]);

                    // With SEARCH_DATA "q=bag" and the name "Bag Set", the result is
                    // "q=bag&category=Bag%20Set". An empty SEARCH_DATA stays empty.
                    if(!"".equals(Constants.SEARCH_DATA)) {
                        // The name is appended URL-encoded, and each completed call adds one more
                        // category parameter.
                        Constants.SEARCH_DATA = Constants.SEARCH_DATA + "&category=" + Uri.encode(B_MEISHO[0]);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // URLからJSONを非同期取得
        asyncJsonLoader.execute(url);
    }

    /**
     * Same lookup without a view: only SEARCH_DATA is updated, so this has an effect only when
     * SEARCH_DATA is non-empty at completion.
     */
    public static void getCategoryName(int cid){
        final String[] B_MEISHO = {""};
        String url = ConstantsURL.HTTPS_HOST + "/api/1/categorylist.php?CID=" + cid;
        AsyncJsonLoader asyncJsonLoader = new AsyncJsonLoader(new AsyncJsonLoader.AsyncCallback() {
            @Override
            public void preExecute() {}

            @Override
            public void progressUpdate(int percent) {}

            @Override
            public void cancel() {}

            @Override
            public void postExecute(JSONObject object) {

                if (object == null) {
                    return;
                }
                try {
                    JSONArray categorys = object.getJSONArray("categorys");
                    JSONObject category = categorys.getJSONObject(0);
                    B_MEISHO[0] = category.getString("B_MEISHO");

                    if(!"".equals(Constants.SEARCH_DATA)) {
                        Constants.SEARCH_DATA = Constants.SEARCH_DATA + "&category=" + Uri.encode(B_MEISHO[0]);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // URLからJSONを非同期取得
        asyncJsonLoader.execute(url);
    }
}
