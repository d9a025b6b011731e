/*
 * The app's start in its host, Robolectric (README: mvn -q test -Dtest=AppStart). It starts
 * SplashActivity as the launcher intent does, on the shop stand-in (see TestMainApplication),
 * follows the activities that the app starts, plays each page load on the WebView as a device's
 * WebView would (Robolectric's loads nothing), and prints what each screen it reaches shows.
 * The tests start the app through the same steps.
 */
package jp.co.veltario;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println(describe(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity top = next(splash);
        loadPage(top);
        System.out.println(describe(top));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getLocalClassName() + " started no activity");
        }
        return launch(intent);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until the activity's WebView is given a URL, then plays that page's load through its
     * WebViewClient, and returns the URL.
     */
    public static String loadPage(Activity activity) {
        WebView webView = activity.findViewById(R.id.top_webview);
        idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(getMainLooper()).idle();
        return url;
    }

    /** The header text of the drawer with the given id (usr_name, usr_rank). */
    public static String header(Activity activity, int id) {
        View header = ((com.google.android.material.navigation.NavigationView)
                activity.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    public static String describe(Activity activity) {
        String text = activity.getClass().getSimpleName();
        if (activity.findViewById(R.id.top_webview) != null) {
            text += " url=" + shadowOf((WebView) activity.findViewById(R.id.top_webview)).getLastLoadedUrl()
                    + " name=" + header(activity, R.id.usr_name) + " rank=" + header(activity, R.id.usr_rank);
        }
        return text;
    }
}
