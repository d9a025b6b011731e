/*
 * Entry point for incoming VIEW links. It rebuilds the link on HOME_HOST, keeping the encoded
 * path, query and fragment. It then routes the link by its KB query value: KAISO and SEARCH go to
 * ItemsActivity on the item-view API, and anything else goes to TopActivity. Each branch finishes
 * this activity, so it leaves no screen behind.
 */
package jp.co.veltario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

import jp.co.veltario.data.ConstantsURL;

//ディープリンクの振り分け
public class DeeplinkActivity extends Activity {

    String openUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {

            //インテントされたURIを取得
            Uri uri = intent.getData();
            String urlPath = uri.getEncodedPath();
            String urlQuery = uri.getEncodedQuery();
            String urlHash = uri.getEncodedFragment();

            // For path /Index.asp with query KB=KAISO&CID=5, openUrl becomes HOME_HOST +
            // "/Index.asp?KB=KAISO&CID=5", which the KAISO branch turns into the item-view API URL
            // with CID=5.
            openUrl=  ConstantsURL.HOME_HOST+ urlPath;

            if(urlQuery!=null){
                openUrl= openUrl +"?"+urlQuery;
            }

            if(urlHash != null){
                openUrl= openUrl +"#"+urlHash;
            }

        }


        // For any other intent action openUrl stays empty, KB is null, and TopActivity receives an
        // empty url.
        Uri uri = Uri.parse(openUrl);
        final String kb = uri.getQueryParameter("KB");

        //カイソの処理
        if("KAISO".equals(kb)) {
            String kaisoCID = uri.getQueryParameter("CID");
            String kaisoURL = ConstantsURL.HTTPS_HOST+"/api/1/itemsview.php?KB=KAISO&CID="+Uri.encode(kaisoCID);
            Intent nextIntent = new Intent(getApplicationContext(), ItemsActivity.class);
            nextIntent.putExtra("url", kaisoURL);
            startActivity(nextIntent);
            finish();

        } else if ("SEARCH".equals(kb)) {

            //検索のurl指定
            String itemName = "";
            // Uses the same ISO-8859-1 then Shift_JIS round trip as the in-app search. Only itemnm
            // is kept, and here Uri.encode percent-encodes spaces instead of leaving them as "+".
            try {
                String enc = URLDecoder.decode(openUrl, "iso-8859-1");
                enc = new String(enc.getBytes("iso-8859-1"), "shift-jis");
                uri = Uri.parse(enc);
                // 商品名がない場合は空で検索
                itemName = Objects.toString(uri.getQueryParameter("itemnm"), "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String searchURL = ConstantsURL.HTTPS_HOST+"/api/1/itemsview.php?KB=SEARCH&search=" + Uri.encode(itemName);

            Intent nextIntent = new Intent(getApplicationContext(), ItemsActivity.class);
            nextIntent.putExtra("url", searchURL);
            startActivity(nextIntent);
            finish();
        }else{

            //それ以外の場合の処理　ＴＯＰに遷移
            Intent nextIntent = new Intent(getApplicationContext(), TopActivity.class);
            nextIntent.putExtra("url", openUrl);
            startActivity(nextIntent);
            finish();
        }


    }

}
