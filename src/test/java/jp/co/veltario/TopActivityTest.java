/*
 * Robolectric tests of TopActivity: how its WebViewClient routes links, how logout and login
 * change the drawer header, the loading indicator, drawer navigation, and the order in which the
 * back key acts. Each test starts from a TopActivity launched in setUp with an empty "url" extra
 * and, where a page matters, plays its load with AppStart.loadPage.
 */
package jp.co.veltario;

import static jp.co.veltario.AppStart.header;
import static jp.co.veltario.AppStart.idleUntil;
import static jp.co.veltario.AppStart.launch;
import static jp.co.veltario.AppStart.loadPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jp.co.veltario.data.Constants;
import jp.co.veltario.data.ConstantsURL;
import jp.co.veltario.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    private TopActivity top;
    private WebView webView;
    private Menu drawerMenu;
    private DrawerLayout drawer;

    /**
     * A fresh TopActivity for each test, with its WebView, the drawer's menu and the DrawerLayout
     * kept in fields.
     */
    @Before
    public void setUp() {
        top = (TopActivity) launch(new Intent(RuntimeEnvironment.getApplication(), TopActivity.class).putExtra("url", ""));
        webView = top.findViewById(R.id.top_webview);
        drawerMenu = ((NavigationView) top.findViewById(R.id.nav_view)).getMenu();
        drawer = top.findViewById(R.id.drawer_layout);
    }

    /**
     * Returns the action of the next started intent and consumes it; it throws if nothing was
     * started.
     */
    private String startedAction() {
        return shadowOf(top).getNextStartedActivity().getAction();
    }

    @Test
    public void linksGoToOtherAppsOrStayInTheWebView() {
        loadPage(top);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Each pair is a link and the action it must start: tel opens the dialer, mailto a mail
        // composer, and both a .pdf path, matched regardless of case, and a foreign host open as a
        // VIEW intent.
        String[][] links = {
                {"tel:0120000000", Intent.ACTION_DIAL},
                {"mailto:info@shop.example", Intent.ACTION_SENDTO},
                {ConstantsURL.HTTPS_HOST + "/guide/Manual.PDF", Intent.ACTION_VIEW},
                {"https://other.example/page", Intent.ACTION_VIEW},
        };
        for (String[] link : links) {
            // True means the client handled the link and the WebView does not load it;
            // Constants.URL must also hold the link afterwards.
            assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
            assertEquals(link[1], startedAction());
            assertEquals(link[0], Constants.URL);
        }
        // A shop-host page returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, ConstantsURL.HTTPS_HOST + "/Index.asp?KB=GUIDE"));
        assertNull(shadowOf(top).getNextStartedActivity());

        // a search link without an item name searches for nothing
        assertTrue(client.shouldOverrideUrlLoading(webView, ConstantsURL.HTTPS_HOST + "/Index.asp?KB=SEARCHXXX"));
        // The SEARCHXXX link has no itemnm, so the started ItemsActivity URL ends with an empty
        // search value.
        assertEquals(ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=SEARCH&search=",
                shadowOf(top).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void logoutLinkRemovesTheLoginAndShowsLoggedOut() {
        // Seeds a stored login so the test can see logout clear it.
        PreferencesUtil.setCookie("SESSION=s-regular");
        PreferencesUtil.setUsrName("山田 太郎 様", "現在 1200pt");
        // Logout returns false so the WebView still loads the logout page, while the stored cookie
        // becomes "noset", the rank empty and the header shows the login prompt.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ConstantsURL.HTTPS_HOST + "/Isc_logout.asp"));
        assertEquals("noset", PreferencesUtil.getCookie());
        assertEquals("", PreferencesUtil.getUsrRank());
        assertEquals("ログインしてください", header(top, R.id.usr_name));
    }

    @Test
    public void loginShowsNameAndPointsOrStaffSaleAndMemberPage() throws Exception {
        // A regular session cookie makes the page load fetch the account, which fills the name and
        // points in the header asynchronously, hence idleUntil.
        CookieManager.getInstance().setCookie(ConstantsURL.HOME_HOST, "SESSION=s-regular");
        loadPage(top);
        idleUntil(() -> "山田 太郎 様".equals(header(top, R.id.usr_name)));
        assertEquals("現在 1200pt", header(top, R.id.usr_rank));
        // The member-page title is checked only after a second load has been played.
        loadPage(top);
        assertEquals("会員ページ", drawerMenu.findItem(R.id.nav_mypage).getTitle());

        // A staff session shows 社販会員 in the rank line instead of points.
        CookieManager.getInstance().setCookie(ConstantsURL.HOME_HOST, "SESSION=s-staff");
        loadPage(top);
        idleUntil(() -> "社販会員".equals(header(top, R.id.usr_rank)));
        assertEquals("佐藤 花子 様", header(top, R.id.usr_name));

        // the account can't be fetched: the header shows the login prompt
        TestMainApplication.shop.stop();
        try {
            loadPage(top);
            idleUntil(() -> "ログインしてください".equals(header(top, R.id.usr_name)));
        } finally {
            TestMainApplication.shop.start();
        }
    }

    @Test
    public void loggedOutShowsLoginPromptAndIndicatorShowsWhileLoading() {
        // Right after launch, before any load is played, the latest dialog is the loading
        // indicator; playing one load hides it.
        Dialog indicator = ShadowDialog.getLatestDialog();
        assertTrue(indicator instanceof Indicator);
        assertTrue(indicator.isShowing());
        loadPage(top);
        assertFalse(indicator.isShowing());
        // Without a session the drawer item reads as login and the header prompts for it.
        assertEquals("ログイン", drawerMenu.findItem(R.id.nav_mypage).getTitle());
        assertEquals("ログインしてください", header(top, R.id.usr_name));
    }

    @Test
    public void drawerItemsLoadTheirPagesOrOpenSettingsAndCloseTheDrawer() {
        loadPage(top);
        // Each drawer item with the path it must load on HOME_HOST into this same WebView; home
        // loads HOME_HOST itself.
        Object[][] items = {
                {R.id.nav_favorite, "/Index.asp?KB=MYLIST"},
                {R.id.nav_orderhistory, "/Isc_Rireki.asp"},
                {R.id.nav_mypage, "/Isc_Index.asp"},
                {R.id.nav_category, "/Index.asp?KB=category_smp"},
                {R.id.nav_timesale, "/Index.asp?KB=KAISO&CID=6166"},
                {R.id.nav_cart, "/Isc_Cartins.php?WK_SMP=1"},
                {R.id.nav_support, "/Isc_Support.asp"},
                {R.id.nav_help, "/Index.asp?KB=GUIDE"},
                {R.id.nav_home, ""},
        };
        for (Object[] item : items) {
            // Opened without animation so each pass starts with the drawer fully open.
            drawer.openDrawer(GravityCompat.START, false);
            drawerMenu.performIdentifierAction((Integer) item[0], 0);
            // Closing is animated, so frames are run before checking the drawer is shut.
            settleDrawer();
            assertEquals(ConstantsURL.HOME_HOST + item[1], shadowOf(webView).getLastLoadedUrl());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Settings is the one item that starts another activity, PreferenceSetActivity, instead of
        // loading a page.
        drawerMenu.performIdentifierAction(R.id.nav_config, 0);
        assertEquals(PreferenceSetActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends a full down and up pair, as a hardware back key does, then runs frames so a drawer
     * close can finish.
     */
    private void pressBack() {
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settleDrawer();
    }

    /** Runs the drawer's animation, which a device runs as it draws frames. */
    private void settleDrawer() {
        // 60 frames of 16 ms cover about 960 ms; computeScroll is called each frame to advance the
        // drawer's scroller, as drawing on a device would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenGoesBackThenAsksToExit() {
        loadPage(top);
        drawer.openDrawer(GravityCompat.START, false);
        // Gives the WebView history so back has a page to return to.
        shadowOf(webView).setCanGoBack(true);
        // With the drawer open, the first press only closes it and goBack is not called.
        pressBack();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());

        // With the drawer shut and history present, back goes back in the WebView.
        pressBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // With no history, back shows an exit dialog instead of finishing; only its positive
        // button finishes the activity.
        pressBack();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(top.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isFinishing());
    }
}
