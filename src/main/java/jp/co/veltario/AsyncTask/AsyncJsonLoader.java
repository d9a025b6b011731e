/*
 * Fetches one URL with HTTP GET on a background thread, sending the cookie stored by
 * PreferencesUtil, and parses the whole response body as a JSON object. Each AsyncTask hook runs
 * on the main thread and is passed on to the AsyncCallback given to the constructor. A caller
 * supplies its handling as that callback and then calls execute with the URL as the first
 * argument. Any network or parse failure is logged and yields a null result.
 */
package jp.co.veltario.AsyncTask;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.veltario.util.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONの取得のみを実行する非同期処理
 */
public class AsyncJsonLoader extends AsyncTask<String, Integer, JSONObject> {

    public interface AsyncCallback {
        void preExecute();
        void progressUpdate(int percent);
        void cancel();
        void postExecute(JSONObject object);
    }

    private AsyncCallback mAsyncCallback = null;

    /**
     * コンストラクタ
     */
    public AsyncJsonLoader(AsyncCallback asyncCallback) {
        // Every hook calls the callback without a null check, so it must not be null.
        mAsyncCallback = asyncCallback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mAsyncCallback.preExecute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        mAsyncCallback.progressUpdate(progress[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);
        // A failed fetch or parse gives null, which the caller handles as its failure.
        mAsyncCallback.postExecute(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        mAsyncCallback.cancel();
    }


    /**
     * バックグランドで実行される本体
     */
    @Override
    protected JSONObject doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try {
            URL urlCon = new URL(strings[0]);
            connection = (HttpURLConnection) urlCon.openConnection();
            // When no cookie has been saved, this sends PreferencesUtil's default value "noset".
            connection.setRequestProperty("cookie", PreferencesUtil.getCookie());
            connection.setRequestMethod("GET");
            connection.connect();

            // HttpURLConnection throws IOException here for HTTP error statuses, which also ends
            // in the null result.
            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bufSize = 0;

            // 内容を全部byteに読み込み
            while ((bufSize = in.read(buffer)) != -1) {
                if (bufSize > 0) {
                    bos.write(buffer, 0, bufSize);
                }
            }

            // Bytes are decoded with the platform default charset. A top-level JSON array or
            // non-JSON text throws JSONException.
            return new JSONObject(new String(bos.toByteArray()));

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // 切断
            if (connection != null) {
                // Runs on success and failure alike, after the return value has been built.
                connection.disconnect();
            }
        }
        return null;
    }
}
