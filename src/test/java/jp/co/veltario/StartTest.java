/*
 * Robolectric tests of start-up and settings: the splash timing, the offline page with its retry
 * and exit dialog, the push switch in PreferenceSetActivity, and the KAISO list saved when the
 * application starts.
 */
package jp.co.veltario;

import static jp.co.veltario.AppStart.idleUntil;
import static jp.co.veltario.AppStart.launch;
import static jp.co.veltario.AppStart.loadPage;
import static jp.co.veltario.AppStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import jp.co.veltario.data.ConstantsURL;
import jp.co.veltario.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Launches TopActivity with an empty "url" extra, as SearchTest and TopActivityTest also do.
     */
    private static Activity top() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), TopActivity.class).putExtra("url", ""));
    }

    @Test
    public void splashOpensTopWithHomePageAfterTwoSeconds() {
        Activity splash = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // 1900 ms leaves the splash running; 100 ms more reaches 2000 ms, when it finishes and
        // starts TopActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());

        Activity top = next(splash);
        assertEquals(TopActivity.class, top.getClass());
        assertEquals(ConstantsURL.HOME_HOST, loadPage(top));
        // Checks that HOME_HOST points at TestMainApplication.shop, which the offline tests rely
        // on when they stop it.
        assertEquals(TestMainApplication.shop.url(), ConstantsURL.HOME_HOST);
    }

    @Test
    public void offlineShowsOfflinePageAndDialogWhoseRetryAndExitWork() throws Exception {
        // With the shop stopped, TopActivity loads offline.html and shows an AlertDialog; the shop
        // is restarted in finally before either button is pressed.
        TestMainApplication.shop.stop();
        Activity top = top();
        WebView webView = top.findViewById(R.id.top_webview);
        AlertDialog dialog;
        try {
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("file:///android_asset/offline.html", shadowOf(webView).getLastLoadedUrl());
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
        } finally {
            TestMainApplication.shop.start();
        }
        // The negative button retries: with the shop running again it loads HOME_HOST and the
        // activity stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> ConstantsURL.HOME_HOST.equals(shadowOf(webView).getLastLoadedUrl()));
        assertFalse(top.isFinishing());

        // The positive button exits by finishing the activity; idling the looper first lets any
        // posted work from the click run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isFinishing());
    }

    @Test
    public void pushSwitchStartsOnAndTurningItOffSavesAndSendsTheTag() {
        Activity settings = launch(new Intent(RuntimeEnvironment.getApplication(), PreferenceSetActivity.class));
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.pref_fragment);
        // Found by its preference key; on a fresh start the switch is on.
        SwitchPreference push = (SwitchPreference) fragment.findPreference("pushconfig");
        assertTrue(push.isChecked());

        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Clicking list position 0 toggles the switch, which stores false in preferences and logs
        // "PushNotification=OFF" under the GrowthPush log tag.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(push.isChecked());
        assertFalse(PreferencesUtil.getPushConfig(settings));
        assertEquals("PushNotification=OFF", ShadowLog.getLogsForTag("GrowthPush").get(0).msg);

        // getPushConfig() reads what setPushConfig(Boolean) saved
        PreferencesUtil.setPushConfig(true);
        assertTrue(PreferencesUtil.getPushConfig());
    }

    @Test
    public void kaisoListFetchedAtStartIsSaved() {
        // KAISO_setting runs in MainApplication.onCreate; the test waits until the fetched list is
        // stored as comma-separated CIDs.
        idleUntil(() -> "6166,5454,7001".equals(PreferencesUtil.getKAISOsmp()));
    }
}
