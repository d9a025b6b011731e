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

    /**
     * Stays empty when the intent is not ACTION_VIEW, so the TOP branch gets an empty URL.
     */
    String exexURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {

            //インテントされたURIを取得
            Uri uri = intent.getData();
            // A VIEW intent without data makes uri null and throws here.
            String urlPath = uri.getEncodedPath();
            String urlQuery = uri.getEncodedQuery();
            String urlHash = uri.getEncodedFragment();

            // Only the path, query and fragment of the incoming link are kept; the host is always
            // replaced with HOME_HOST.
            exexURL=  ConstantsURL.HOME_HOST+ urlPath;

            if(urlQuery!=null){
                exexURL= exexURL +"?"+urlQuery;
            }

            if(urlHash != null){
                exexURL= exexURL +"#"+urlHash;
            }

        }


        Uri uri = Uri.parse(exexURL);
        final String kb = uri.getQueryParameter("KB");

        //カイソの処理
        if("KAISO".equals(kb)) {
            String kaisoCID = uri.getQueryParameter("CID");
            String kaisoURL = ConstantsURL.HTTPS_HOST+"/api/1/itemsview.php?KB=KAISO&CID="+Uri.encode(kaisoCID);
            Intent intent0 = new Intent(getApplicationContext(), ItemsActivity.class);
            intent0.putExtra("url", kaisoURL);
            startActivity(intent0);
            finish();

        } else if ("SEARCH".equals(kb)) {

            //検索のurl指定
            String itemName = "";
            try {
                // Same byte-preserving decode as the in-app search: percent escapes are read as
                // Shift_JIS search text.
                String enc = URLDecoder.decode(exexURL, "iso-8859-1");
                enc = new String(enc.getBytes("iso-8859-1"), "shift-jis");
                uri = Uri.parse(enc);
                // 商品名がない場合は空で検索
                itemName = Objects.toString(uri.getQueryParameter("itemnm"), "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Unlike the in-app search, spaces and the CID or flag filters are not carried over
            // here.
            String searchURL = ConstantsURL.HTTPS_HOST+"/api/1/itemsview.php?KB=SEARCH&search=" + Uri.encode(itemName);

            Intent intent0 = new Intent(getApplicationContext(), ItemsActivity.class);
            intent0.putExtra("url", searchURL);
            startActivity(intent0);
            finish();
        }else{

            //それ以外の場合の処理　ＴＯＰに遷移
            Intent intent0 = new Intent(getApplicationContext(), TopActivity.class);
            intent0.putExtra("url", exexURL);
            startActivity(intent0);
            // Each branch finishes this activity, so it never stays in the back stack.
            finish();
        }


    }

}
