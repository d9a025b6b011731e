/*
 * Shared activity base that hosts the app's WebView screens and drawer menu. setContentTop
 * inflates the top layout, wires the toolbar and drawer, and hands the WebView plus a newly
 * inflated drawer header to setWebView. setWebView installs clients that keep the header and the
 * my-page menu title in step with the stored cookie and user rank. Those clients also route each
 * clicked URL to the WebView, to another activity or to an outside app. Drawer selections either
 * load site pages in the current WebView or start another activity, depending on which activity is
 * on top of the task.
 */
package jp.co.veltario;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

import jp.co.veltario.data.Constants;
import jp.co.veltario.data.ConstantsURL;
import jp.co.veltario.util.LoginUtil;
import jp.co.veltario.util.NetworkUtil;
import jp.co.veltario.util.PreferencesUtil;
import jp.co.veltario.webview.NoCacheWebView;
import jp.co.veltario.webview.NoCacheWebViewClient;

public class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The callbacks installed here look up nav_view in the current layout and usr_name and
     * usr_rank in viewHeader on page loads, so all three must exist. Call this before the first
     * page load, since it shows the indicator that the callbacks dismiss.
     */
    public void setWebView(final NoCacheWebView mWebView, final View viewHeader) {

        final Indicator indicator = new Indicator(this);
        String ua = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Keeps the default user agent as a prefix and appends fixed tokens to it.
        mWebView.getSettings().setUserAgentString(ua + " IPZ IPZ1.0.2 IPZ1.1");
        mWebView.setWebChromeClient(new WebChromeClient());

        //WebView設定　パスワード保存しない
        mWebView.getSettings().setSavePassword(false);

        // Shown once here and dismissed by onPageFinished or by onProgressChanged at 90 percent,
        // whichever comes first. Both check isShowing, so the second call does nothing.
        indicator.show();

        mWebView.setWebViewClient(new NoCacheWebViewClient() {

            // Runs at every page start. It clears the WebView cache, then sets the drawer from
            // stored state. With the cookie equal to "noset", the my-page item reads ログイン.
            // Otherwise the header shows the stored name and rank, and an empty rank also switches
            // the item to ログイン.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                //webviewのキャッシュを削除。常に最新の情報を
                view.clearCache(true);

                //cookieがnoset場合
                if ("noset".equals(PreferencesUtil.getCookie())) {
                    NavigationView navigationView = findViewById(R.id.nav_view);

                    // Menuのitemを取得
                    Menu menu = navigationView.getMenu();
                    MenuItem membersPage = menu.findItem(R.id.nav_mypage);
                    membersPage.setTitle("ログイン");
                //ログインの場合
                }else {

                    String usrRankStr = PreferencesUtil.getUsrRank();
                    String usrNameStr = PreferencesUtil.getUsrName();

                    final TextView usrName = viewHeader.findViewById(R.id.usr_name);
                    final TextView usrRank = viewHeader.findViewById(R.id.usr_rank);

                    usrName.setText(usrNameStr);
                    usrRank.setText(usrRankStr);


                    if("".equals(usrRankStr)){

                        NavigationView navigationView = findViewById(R.id.nav_view);

                        // Menuのitemを取得
                        Menu menu = navigationView.getMenu();
                        MenuItem membersPage = menu.findItem(R.id.nav_mypage);
                        membersPage.setTitle("ログイン");

                    }
                }

            }

            // After each load, the cookie for that URL is saved before the header is refreshed. A
            // non-empty rank renames the my-page item to 会員ページ, replacing the ログイン title set at
            // page start.
            @Override
            public void onPageFinished(WebView webview, String url) {

                if (indicator.isShowing()) {
                    indicator.dismiss();
                }

                //Cookieの保存
                PreferencesUtil.setCookie(CookieManager.getInstance().getCookie(url));

                //カスタマイズなる
                LoginUtil.setLoginName(viewHeader);

                //nav_mypage処理
                if(!"".equals(PreferencesUtil.getUsrRank())){

                    NavigationView navigationView = findViewById(R.id.nav_view);

                    // Menuのitemを取得
                    Menu menu = navigationView.getMenu();
                    MenuItem membersPage = menu.findItem(R.id.nav_mypage);
                    membersPage.setTitle("会員ページ");
                }
            }

            //urlパースしてリダイレクトの実装
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL because the app handled
                // it; false lets the WebView load it. Checks run in order: tel, mailto, PDF, the
                // KB values, logout, then the internal-domain test, which any branch that does not
                // return reaches.
                String query = "";

                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                // tel: and mailto: links are not hierarchical and have no query to read
                String kb = uri.isHierarchical() ? uri.getQueryParameter("KB") : null;

                String urlCurrent = view.getUrl();
                // Stays null while the WebView has no URL yet, which makes the SHOSAI check fail.
                String currentPath = null;
                if(!(urlCurrent==null)) {
                    currentPath = Uri.parse(urlCurrent).getPath();
                }

                // Path part of the item-view API URL. The SHOSAI branch compares the current
                // page's path against it, ignoring host and query.
                String shohinURL = ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?";
                String shohinPath = Uri.parse(shohinURL).getPath();

                if (url.startsWith("tel:")) {
                    //tel電話処理
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    // Each hand-off records the URL in the shared static Constants.URL before
                    // starting the target activity.
                    Constants.URL = String.valueOf(Uri.parse(url));
                    startActivity(intent);

                    return true;

                } else if (url.startsWith("mailto:")) {
                    //mail送信処理
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    Constants.URL = String.valueOf(Uri.parse(url));
                    startActivity(intent);

                    return true;
                } else if (NetworkUtil.isPDFFile(url)) {

                    //pdfファイルをurlから開く処理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Constants.URL = String.valueOf(Uri.parse(url));
                    // If no app handles the PDF, the exception is only logged, and true is still
                    // returned so the WebView does not load the file itself.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // PDFを開けるアプリがない場合
                        e.printStackTrace();
                    }

                    return true;
                } else if ("KAISOXXXXX".equals(kb)) { //KAISOの場合の処理

                    //KAISOのURL
                    String kaisoCID = uri.getQueryParameter("CID");
                    String kaisoURL = ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?KB=KAISO&CID=" + kaisoCID;

                    //CIDがリストにない場合true
                    boolean flag = true;

                    //カイソのＣＩＤのsplit
                    String[] sArray = PreferencesUtil.getKAISOsmp().split(",", 0);

                    // Scans the comma-separated list from preferences; split with limit 0 drops
                    // trailing empty entries. With a stored list "10,20", CID 30 opens
                    // ItemsActivity on the item-view API and returns true. CID 20 is found, so the
                    // branch falls through to the domain check and the link is handled like any
                    // other.
                    for (String aSArray : sArray) {
                        if (aSArray.equals(kaisoCID)) {
                            flag = false;
                            break;
                        }
                    }
                    //リストにないCIDの場合の処理
                    if (flag) {
                        //カイソ新しいアクティビティを開く
                        newItemsActivity(kaisoURL);
                        return true;
                    }

                } else if ("SHOSAI".equals(kb) && currentPath != null && currentPath.equals(shohinPath)) {
                    //商品詳細の場合の処理
                    newActivity(url);
                    // A SHOSAI link opens PagesActivity only while the WebView is on the item-view
                    // API path. On other pages it falls through to the domain check.
                    return true;
                } else if ("SEARCHXXX".equals(kb)) {

                    //クエリの値を取得
                    String itemNameBEF = "";
                    String itemName = "";
                    String CFG = "";
                    String DFG = "";
                    String IFG = "";
                    String LFG = "";
                    String MFG = "";
                    String itemNameAFT = "";

                    // Decoding as ISO-8859-1 maps each %XX byte to one char unchanged. Re-reading
                    // those chars' bytes as Shift_JIS then yields the Japanese text, and the
                    // decoded string is parsed again so the values below are already plain.
                    try {
                        itemNameBEF = URLDecoder.decode(url, "iso-8859-1");
                        itemNameAFT = new String(itemNameBEF.getBytes("iso-8859-1"), "shift-jis");
                        uri = Uri.parse(itemNameAFT);
                        // 商品名がない場合は空で検索
                        itemName = Objects.toString(uri.getQueryParameter("itemnm"), "");
                        // Each numeric filter is appended only if Integer.parseInt accepts it.
                        // CID=12 gives "&CID=12". CID=abc gives nothing, and so does a missing
                        // CID: null passes the empty check, then parseInt(null) throws
                        // NumberFormatException.
                        if (!"".equals(uri.getQueryParameter("CID"))) {
                            try {
                                CFG = "&CID=" + Integer.parseInt(uri.getQueryParameter("CID"));
                            } catch (NumberFormatException e) {
                                CFG = "";
                            }
                        }
                        if (!"".equals(uri.getQueryParameter("DFG"))) {
                            try {
                                DFG = "&DFG=" + Integer.parseInt(uri.getQueryParameter("DFG"));
                            } catch (NumberFormatException e) {
                                DFG = "";
                            }
                        }
                        if (!"".equals(uri.getQueryParameter("IFG"))) {
                            try {
                                IFG = "&IFG=" + Integer.parseInt(uri.getQueryParameter("IFG"));
                            } catch (NumberFormatException e) {
                                IFG = "";
                            }
                        }
                        if (!"".equals(uri.getQueryParameter("LFG"))) {
                            try {
                                LFG = "&LFG=" + Integer.parseInt(uri.getQueryParameter("LFG"));
                            } catch (NumberFormatException e) {
                                LFG = "";
                            }
                        }
                        if (!"".equals(uri.getQueryParameter("MFG"))) {
                            try {
                                MFG = "&MFG=" + Integer.parseInt(uri.getQueryParameter("MFG"));
                            } catch (NumberFormatException e) {
                                // nop
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // An unsupported charset fails before any value is read, so the search
                        // runs with an empty name and no filters.
                        e.printStackTrace();
                    }

                    // Full-width and ASCII spaces both become "+", and Uri.encode is told to keep
                    // "+", so "red shoes" is sent as search=red+shoes.
                    itemName = itemName.replaceAll("　", "+");
                    //URL検索文字スペースの処理
                    itemName = itemName.replaceAll(" ", "+");

                    // 検索文字をエンコード(スペースの+はそのまま)
                    query = "KB=SEARCH&search=" + Uri.encode(itemName, "+") + CFG + DFG + IFG + LFG + MFG;

                    String searchURL = ConstantsURL.HTTPS_HOST + "/api/1/itemsview.php?" + query;

                    //ItemsActivityに飛ばす
                    newItemsActivity(searchURL);
                    return true;

                } else if ("/Isc_logout.asp".equals(path)) {
                    //ログアウト処理、CookieからSESSIONの消し
                    PreferencesUtil.removeCookie();
                    //カスタマイズなる
                    LoginUtil.setLoginName(viewHeader);
                }
                
                //内部ドメイン判別
                if (NetworkUtil.isInternalDomain(uri.getHost())) {
                    // Logout has no return, so after its cookie is cleared the logout page itself
                    // still reaches this check. An internal host returns false and loads in this
                    // WebView; any other host opens in an outside app via ACTION_VIEW.
                    return false;
                }

                //ブラウザで開く処理
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Constants.URL = String.valueOf(uri);
                startActivity(intent);
                return true;
            }
        });

        // Replaces the chrome client set above. Only progress is handled, closing the indicator
        // once it reaches 90.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress >= 90) {
                    if (indicator.isShowing()) {
                        indicator.dismiss();
                    }
                }
            }
        });
    }

    /**
     * activity_top の画面(ツールバー、ドロワー、ヘッダー)を設定し、WebViewを返す
     */
    protected NoCacheWebView setContentTop() {
        // Must run before any lookup of toolbar, drawer_layout, nav_view or top_webview, since
        // setContentView creates them. Each call inflates one more drawer header, which setWebView
        // keeps updating.
        setContentView(R.layout.activity_top);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        NavigationView headerNavigation = findViewById(R.id.nav_view);
        headerNavigation.setNavigationItemSelectedListener(this);

        NoCacheWebView webView = findViewById(R.id.top_webview);
        setWebView(webView, headerNavigation.inflateHeaderView(R.layout.nav_header_top));
        return webView;
    }

    /**
     * Requires top_webview in the current layout, as set up by setContentTop.
     */
    private void loadUrlWithoutHistory(String url) {
        // WebViewを取得
        NoCacheWebView webView = findViewById(R.id.top_webview);
        // WebViewでブラウジング開始
        webView.loadUrl(url);
        // 履歴を消す
        webView.clearHistory();

    }

    //itemsActivity にイメージ戻し
    public void newItemsActivity(String url) {
        // Passes the URL in the "url" extra and records it in Constants.URL; newActivity does the
        // same for PagesActivity.
        Intent intent = new Intent(getApplication(), ItemsActivity.class);
        intent.putExtra("url", url);
        Constants.URL = url;
        startActivity(intent);
    }

    //商品詳細画面
    public void newActivity(String url) {
        Intent intent = new Intent(getApplication(), PagesActivity.class);
        intent.putExtra("url", url);
        Constants.URL = url;
        startActivity(intent);
    }

    /**
     * Reads the class of the task's top activity to choose how to navigate. The drawer is closed
     * and true returned for every item.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //現在のアクティビティ取得
        int id = item.getItemId();
        String url = "";
        boolean isBack = false;

        ActivityManager actMng = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        String className = actMng.getRunningTasks(1).get(0).topActivity.getClassName();

        //HOMEの制御, ユーザはどのアクティビみティにいるかによって処理を変える。
        if (id == R.id.nav_home) {

            // On TopActivity, Home reloads the home page without history unless the WebView is
            // already at HOME_HOST plus "/", in which case nothing loads. From other activities it
            // starts TopActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above
            // an existing TopActivity in the task.
            boolean isHOME= className.equals("jp.co.veltario.TopActivity");

            //ホームを押した時とホームにいるない場合の処理、アクティビティリフレシュ
            if (isHOME) {

                NoCacheWebView webView = findViewById(R.id.top_webview);
                String urlCurrent = webView.getUrl();
                String baseUrl = ConstantsURL.HOME_HOST + "/";

                if (!baseUrl.equals(urlCurrent)) {
                    //ホーム画面にいる場合,url
                    url = ConstantsURL.HOME_HOST;
                    loadUrlWithoutHistory(url);
                }

            }else{

                Intent intent = new Intent(getApplication(), TopActivity.class);
                intent.putExtra("url", ConstantsURL.HOME_HOST);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }


        } else if (id == R.id.nav_favorite) {
            // Site-page items only set the URL and isBack, and loading happens after this chain.
            // The config item opens PreferenceSetActivity instead. An unmatched id takes the
            // isBack path with an empty URL.
            url = ConstantsURL.HOME_HOST + "/Index.asp?KB=MYLIST";
            isBack = true;
        } else if (id == R.id.nav_orderhistory) {
            url = ConstantsURL.HOME_HOST + "/Isc_Rireki.asp";
            isBack = true;
        } else if (id == R.id.nav_mypage) {
            url = ConstantsURL.HOME_HOST + "/Isc_Index.asp";
            isBack = true;
        } else if (id == R.id.nav_category) {
            url = ConstantsURL.HOME_HOST + "/Index.asp?KB=category_smp";
            isBack = true;
        } else if (id == R.id.nav_timesale) {
            url = ConstantsURL.HOME_HOST + "/Index.asp?KB=KAISO"+"&CID=6166";
            isBack = true;
        } else if (id == R.id.nav_cart) {
            url = ConstantsURL.HOME_HOST + "/Isc_Cartins.php?WK_SMP=1";
            isBack = true;
        } else if (id == R.id.nav_support) {
            url = ConstantsURL.HOME_HOST + "/Isc_Support.asp";
            isBack = true;
        } else if (id == R.id.nav_help) {
            url = ConstantsURL.HOME_HOST + "/Index.asp?KB=GUIDE";
            isBack = true;
        } else if (id == R.id.nav_config) {

            Intent intent = new Intent(getApplication(), PreferenceSetActivity.class);
            startActivity(intent);

        } else {
            isBack = true;
        }

        if (isBack){

            //商品詳細画面からcategoryに飛ばす場合の処理
            boolean isProductDetails = className.equals("jp.co.veltario.ItemsActivity");

            // From ItemsActivity the page opens in a new PagesActivity without setting
            // Constants.URL; elsewhere it replaces the current WebView's page.
            if (isProductDetails) {
                Intent intent = new Intent(getApplication(), PagesActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            } else {
                //今のアクティビティにレフレシュ
                loadUrlWithoutHistory(url);
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //現在のアクティビティ取得
        ActivityManager actMng = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        String className = actMng.getRunningTasks(1).get(0).topActivity.getClassName();

        // ShohinActivity returns true with the menu left empty, so it shows no search action;
        // other activities inflate R.menu.top.
        switch (className) {
            //商品詳細画面ではメニューを表示しない
            case "jp.co.veltario.ShohinActivity":
                return true;
        }

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_search) {
            //検索画面
            Intent intent = new Intent(getApplication(), SearchActivity.class);
            startActivity(intent);
            return true;

        }
        // Items other than action_search fall back to AppCompatActivity's default handling.
        return super.onOptionsItemSelected(item);
    }

}
