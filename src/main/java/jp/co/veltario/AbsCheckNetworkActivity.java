/*
 * Base for activities that probe a URL on a background thread and get the result back on the main
 * thread through callbackNetworkUrlConnect, together with the URL that was probed.
 */
package jp.co.veltario;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import jp.co.veltario.data.ConstantsURL;

public abstract class AbsCheckNetworkActivity extends BaseActivity {

    public CheckNetworkTask openWebViewTask = new CheckNetworkTask();

    /**
     * A new task is made on each call because an AsyncTask instance can run only once;
     * executeOnExecutor uses the shared thread pool, so several probes can run side by side
     * instead of one after another.
     */
    public void execute(String... url) {
        openWebViewTask = new CheckNetworkTask();
        openWebViewTask.execute(url);
    }


    public void executeOnExecutor(String... url) {
        openWebViewTask = new CheckNetworkTask();
        openWebViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public abstract void callbackNetworkUrlConnect(boolean isOnline, String url);

    class CheckNetworkTask extends AsyncTask<String, Integer, Boolean> {

        String backupUrl;

        @Override
        protected Boolean doInBackground(String... params) {
            // Only params[0] is probed. Success means the connection opened and its input stream
            // was obtained. Any IOException, including a malformed URL, yields false.
            backupUrl = params[0];
            try {
                URL backupUrlHost =   new URL(backupUrl);
                URLConnection backupUrlCon =  backupUrlHost.openConnection();
                backupUrlCon.getInputStream().close();

            } catch (IOException e) {
                return false;

            }
            return true;

        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);

            // A null URL is reported to the callback as HOME_HOST.
            if(backupUrl == null){
                backupUrl = ConstantsURL.HOME_HOST;
            }

            if(s != null){
                callbackNetworkUrlConnect(s, backupUrl);
            }


        }

    }


}
