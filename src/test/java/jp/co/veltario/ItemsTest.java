/*
 * Robolectric tests of the item list flow: deep links through DeeplinkActivity to ItemsActivity or
 * TopActivity, the category bar, the offline page, and how drawer items and detail links move
 * between ItemsActivity and PagesActivity. Screens are started with AppStart.launch or next, and
 * loadPage waits for the WebView's URL and plays its client callbacks.
 */
package jp.co.veltario;

import static jp.co.veltario.AppStart.idleUntil;
import static jp.co.veltario.AppStart.launch;
import static jp.co.veltario.AppStart.loadPage;
import static jp.co.veltario.AppStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.veltario.data.ConstantsURL;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    /**
     * Builds a VIEW intent for the link, aimed explicitly at DeeplinkActivity as a tapped link
     * would be delivered, and launches it.
     */
    private static Activity deeplink(String link) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity.class));
    }

    /**
     * Takes the next intent the activity started, fails unless it targets the given class, and
     * returns its "url" extra; each call consumes one started intent.
     */
    private static String startedUrl(Activity from, Class<?> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.top_webview);
    }

    @Test
    public void kaisoLinkOpensItemsWithTheCategoryNameInTheBar() {
        // A KAISO link with CID 6166 reaches ItemsActivity with the itemsview KAISO URL; the
        // category name is filled in asynchronously, so the test idles until the bar shows it.
        Activity items = next(deeplink("https://www.shop.example/Index.asp?KB=KAISO&CID=6166"));
        assertEquals(ItemsActivity.class, items.getClass());
        TextView bar = items.findViewById(R.id.barText);
        assertEquals(ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=KAISO&CID=6166", loadPage(items));
        idleUntil(() -> "特選アウトレット".equals(bar.getText().toString()));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // CID 999 still parses as a number, so the bar is made visible, but the lookup leaves its
        // text empty.
        Activity unknown = next(deeplink("https://www.shop.example/Index.asp?KB=KAISO&CID=999"));
        loadPage(unknown);
        assertEquals("", ((TextView) unknown.findViewById(R.id.barText)).getText().toString());
    }

    @Test
    public void searchLinkOpensItemsWithTheShiftJisWordAndOtherLinksOpenTop() {
        // The itemnm value must reappear as the search parameter of the items URL, in different
        // percent escapes from those in the link.
        assertEquals(ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=SEARCH&search=%E5%8F%8E%E7%B4%8D", // 収納
                startedUrl(deeplink("https://www.shop.example/Index.asp?KB=SEARCH&itemnm=%8E%FB%94%5B"), ItemsActivity.class));
        // Any other page on the shop host goes to TopActivity, keeping path, query and fragment
        // but on HOME_HOST.
        assertEquals(ConstantsURL.HOME_HOST + "/Isc_Support.asp?x=1#faq",
                startedUrl(deeplink("https://www.shop.example/Isc_Support.asp?x=1#faq"), TopActivity.class));
    }

    @Test
    public void itemsWithoutCategoryHidesTheBarAndShowsOfflinePageWhenOffline() throws Exception {
        // Stopping TestMainApplication.shop makes the connection check fail; the finally block
        // restarts it so later tests find it running.
        TestMainApplication.shop.stop();
        try {
            Activity items = launch(new Intent(RuntimeEnvironment.getApplication(), ItemsActivity.class)
                    .putExtra("url", ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=SEARCH&search=a"));
            // The failed check loads the bundled offline.html asset instead of the list, and
            // without a CID the bar stays GONE.
            assertEquals("file:///android_asset/offline.html", loadPage(items));
            assertEquals(View.GONE, items.findViewById(R.id.barText).getVisibility());
        } finally {
            TestMainApplication.shop.start();
        }
    }

    @Test
    public void itemsDrawerAndShosaiLinkOpenPagesWhoseDrawerLoadsInPlace() {
        String list = ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=KAISO&CID=6166";
        Activity items = launch(new Intent(RuntimeEnvironment.getApplication(), ItemsActivity.class).putExtra("url", list));
        loadPage(items);
        ((NavigationView) items.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_cart, 0);
        assertEquals(ConstantsURL.HOME_HOST + "/Isc_Cartins.php?WK_SMP=1", startedUrl(items, PagesActivity.class));
        ((NavigationView) items.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals(ConstantsURL.HOME_HOST, startedUrl(items, TopActivity.class));

        String shosai = ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=SHOSAI&SID=100";
        // A KB=SHOSAI link is taken over by the client, which returns true and starts a
        // PagesActivity for it, launched next.
        assertTrue(shadowOf(webView(items)).getWebViewClient().shouldOverrideUrlLoading(webView(items), shosai));

        Activity pages = next(items);
        assertEquals(PagesActivity.class, pages.getClass());
        assertEquals(shosai, loadPage(pages));
        ((NavigationView) pages.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_cart, 0);
        // In PagesActivity the same cart item loads the cart URL into its own WebView instead of
        // starting a screen.
        assertEquals(ConstantsURL.HOME_HOST + "/Isc_Cartins.php?WK_SMP=1", shadowOf(webView(pages)).getLastLoadedUrl());
    }
}
