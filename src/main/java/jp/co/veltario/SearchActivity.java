/*
 * Search screen: a typed word is saved as a history row in the SearchDBOpenHelper table and opens
 * ItemsActivity on the itemsview SEARCH URL, while tapping a history row searches again with that
 * row's stored conditions. The history list is rebuilt from the database on every onResume, so
 * rows saved here appear only once the screen is resumed, as SearchTest does by pausing and
 * resuming it.
 */
package jp.co.veltario;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.veltario.data.ConstantsURL;

public class SearchActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and used both to insert rows on each search and to read them back in
     * onResume.
     */
    private SearchDBOpenHelper helper;
    private ListView historyList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle( "検索" );

        helper = new SearchDBOpenHelper(this);
        final EditText searchWord = findViewById(R.id.search_word);
        historyList = findViewById(R.id.search_history);

        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is not trimmed, so a word of only spaces passes the length check and is
                // saved and searched.
                String word = searchWord.getText().toString();
                // 検索ワードがない場合は検索しない
                if (word.length() == 0) {
                    return;
                }
                ContentValues values = new ContentValues();
                // A typed search carries no category or conditions: category is empty and each
                // numeric column, MIN and MAX included, is 0, so tapping this row later adds no
                // extra parameters.
                values.put("word", word);
                values.put("category", "");
                for (String column : new String[]{"CID", "DFG", "MFG", "IFG", "LFG", "MIN", "MAX"}) {
                    values.put(column, 0);
                }
                // Formatted to the minute in the pattern yyyy/MM/dd HH:mm, which SearchTest
                // matches on the row's second text.
                values.put("create_date", new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(new Date()));
                // 検索履歴に保存
                helper.getWritableDatabase().insert(SearchDBOpenHelper.TABLE_NAME, null, values);

                // The insert's result is not checked; the search opens either way, and the query
                // part is empty because a typed search has no conditions.
                search(word, "");
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 履歴の条件で再検索
                SearchItem item = (SearchItem) parent.getItemAtPosition(position);
                // Builds the extra parameters in the fixed order CID, DFG, IFG, LFG, MFG, each
                // added only when above 0; a row with CID 5454, DFG 1 and LFG 1 gives
                // "&CID=5454&DFG=1&LFG=1". MIN and MAX are read into the item but never added.
                String query = "";
                if (item.getCID() > 0) {
                    query = query + "&CID=" + item.getCID();
                }
                if (item.getDFG() > 0) {
                    query = query + "&DFG=" + item.getDFG();
                }
                if (item.getIFG() > 0) {
                    query = query + "&IFG=" + item.getIFG();
                }
                if (item.getLFG() > 0) {
                    query = query + "&LFG=" + item.getLFG();
                }
                if (item.getMFG() > 0) {
                    query = query + "&MFG=" + item.getMFG();
                }
                // The stored word goes through search again, so its spaces are replaced as for a
                // typed word; no new history row is inserted for a re-search.
                search(item.getWord(), query);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 検索履歴を新しい順に表示
        List<SearchItem> items = new ArrayList<>();
        // Rows with a higher _id come first; SearchTest expects the latest search at position 0.
        Cursor c = helper.getReadableDatabase().query(SearchDBOpenHelper.TABLE_NAME,
                null, null, null, null, null, "_id DESC");
        while (c.moveToNext()) {
            SearchItem item = new SearchItem();
            item.set_id(c.getInt(c.getColumnIndexOrThrow("_id")));
            item.setWord(c.getString(c.getColumnIndexOrThrow("word")));
            item.setCategory(c.getString(c.getColumnIndexOrThrow("category")));
            item.setCID(c.getInt(c.getColumnIndexOrThrow("CID")));
            item.setDFG(c.getInt(c.getColumnIndexOrThrow("DFG")));
            item.setMFG(c.getInt(c.getColumnIndexOrThrow("MFG")));
            item.setIFG(c.getInt(c.getColumnIndexOrThrow("IFG")));
            item.setLFG(c.getInt(c.getColumnIndexOrThrow("LFG")));
            item.setMIN(c.getInt(c.getColumnIndexOrThrow("MIN")));
            item.setMAX(c.getInt(c.getColumnIndexOrThrow("MAX")));
            item.setCreate_date(c.getString(c.getColumnIndexOrThrow("create_date")));
            items.add(item);
        }
        // Closed before the adapter is set, since the adapter gets the copied SearchItem list
        // rather than the cursor.
        c.close();
        // A new adapter on each resume replaces the previous list, so rows inserted in between
        // show up.
        historyList.setAdapter(new SearchListAdapter(this, R.layout.row, items));
    }

    /**
     * 商品一覧画面で検索する
     */
    private void search(String word, String query) {
        // URL検索文字スペースの処理
        String itemName = word.replaceAll("　", "+").replaceAll(" ", "+");
        Intent intent = new Intent(getApplication(), ItemsActivity.class);
        // The query, which starts with "&" whenever it is not empty, is appended directly after
        // the search word.
        intent.putExtra("url", ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=SEARCH&search=" + itemName + query);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button enabled in onCreate arrives as android.R.id.home and just finishes this
        // screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
