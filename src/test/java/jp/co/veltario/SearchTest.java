/*
 * Robolectric tests of SearchActivity reached from TopActivity's search menu item: typed words
 * open ItemsActivity with the SEARCH URL, an empty word does nothing, history rows appear newest
 * first after a resume, and tapping a row searches again with its stored conditions.
 */
package jp.co.veltario;

import static jp.co.veltario.AppStart.launch;
import static jp.co.veltario.AppStart.loadPage;
import static jp.co.veltario.AppStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.veltario.data.ConstantsURL;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String SEARCH = "/api/1/itemsview.php?KB=SEARCH&search=";

    private Activity search;
    private ListView history;

    /**
     * Each test starts on TopActivity, clicks the search action, and launches the activity that
     * click started.
     */
    @Before
    public void setUp() {
        Activity top = launch(new Intent(RuntimeEnvironment.getApplication(), TopActivity.class).putExtra("url", ""));
        assertTrue(shadowOf(top).clickMenuItem(R.id.action_search));
        search = next(top);
        history = search.findViewById(R.id.search_history);
    }

    /**
     * Types the word, presses search and returns the intent that was started, or null when none
     * was.
     */
    private Intent started(String word) {
        ((EditText) search.findViewById(R.id.search_word)).setText(word);
        search.findViewById(R.id.search_button).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    private String search(String word) {
        Intent intent = started(word);
        return intent == null ? null : intent.getStringExtra("url");
    }

    /**
     * Builds the adapter's view for the row at position without a recycled view and reads the text
     * of one of its TextViews.
     */
    private String row(int position, int text) {
        return ((TextView) history.getAdapter().getView(position, null, history).findViewById(text)).getText().toString();
    }

    /** Shows the screen again, as coming back to it does. */
    private void resume() {
        // Pausing then resuming runs onResume, which reloads history from the database; without it
        // the list keeps what it showed at launch.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(search);
    }

    @Test
    public void searchesOpenItemsAndAreListedNewestFirst() {
        assertEquals(ConstantsURL.HTTPS_HOST + SEARCH + "収納", search("収納"));
        // Full-width and ASCII spaces both become "+" in the URL, while the history row keeps the
        // word as typed.
        assertEquals(ConstantsURL.HTTPS_HOST + SEARCH + "白い+棚+大", search("白い　棚 大"));
        resume();

        // Two searches give two rows with the later one at position 0; text1 shows the word after
        // a "検索ワード:" prefix and text2 the time saved, to the minute.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("検索ワード:白い　棚 大", row(0, R.id.text1));
        assertEquals("検索ワード:収納", row(1, R.id.text1));
        assertTrue(row(0, R.id.text2).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void japaneseWordGoesOnToTheItemListPage() {
        // Launching the started intent checks that its WebView is given the search URL with the
        // Japanese word left as typed.
        assertEquals(ConstantsURL.HTTPS_HOST + SEARCH + "ラグ", loadPage(launch(started("ラグ"))));
    }

    @Test
    public void emptyWordSearchesNothingAndSavesNothing() {
        // An empty word starts nothing and, after a resume, leaves the history empty.
        assertNull(search(""));
        resume();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void tappingARowSearchesAgainWithItsConditions() {
        // Inserts a row directly with only CID, DFG and LFG among the conditions, so the URL
        // expected on tapping it holds just those three.
        ContentValues saved = new ContentValues();
        saved.put("word", "棚");
        saved.put("category", "収納用品");
        saved.put("CID", 5454);
        saved.put("DFG", 1);
        saved.put("LFG", 1);
        saved.put("create_date", "2026/12/01 10:00");
        new SearchDBOpenHelper(search).getWritableDatabase().insert(SearchDBOpenHelper.TABLE_NAME, null, saved);
        resume();

        // Clicking position 0 goes through the list's item click listener, which appends the
        // conditions in CID, DFG, IFG, LFG, MFG order.
        history.performItemClick(null, 0, 0);
        assertEquals(ConstantsURL.HTTPS_HOST + SEARCH + "棚&CID=5454&DFG=1&LFG=1",
                shadowOf(search).getNextStartedActivity().getStringExtra("url"));
    }
}
