/*
 * Holds the shop host names and the paths appended to them to form page and API URLs, plus the
 * asset location of the offline page.
 */
package jp.co.veltario.data;

/**
 * 定数保管クラス
 */
public class ConstantsURL {
    // ----- ルートディレクトリ ----- //
    // ホームURL
    public static final String HOME_URL = "www.shop.example";
    public static final String TEST_HOME_URL = "203.0.113.166";
    /**
     * The three host strings are not final, so they can be reassigned at run time. They carry no
     * trailing slash because every path below starts with one.
     */
    public static String HTTP_HOST = "http://www.shop.example";
    public static String HTTPS_HOST = "https://www.shop.example";
    public static String HOME_HOST = "https://www.shop.example";
    // 環境パス(本番・テスト)指定
    // ※本番環境の場合はblankに、テスト環境の場合は「/test」を指定
    public static final String ENV_PATH = "";
    // Assets内のファイルパス指定(固定)
    public static final String ASSETS_LOCAL_FILE_PATH = "file:///android_asset/";
    /**
     * AsyncTaskHttpRequest joins this to ASSETS_LOCAL_FILE_PATH when its connection check fails.
     */
    public static final String DEFINE_HTML_OFFLINE = "offline.html";
    // カテゴリへ飛ぶためのURLリンク
    public static final String CATEGORY_LNK = "/api/1/itemsview.php?";
    public static final String KAISO_JSON = "/api/1/KAISO.php";

    // ドロワーメニューで使用しているURLの一覧
    // ----- 会員メニュー ----- //
    // マイページ
    public static final String MENU_MYPAGE_LNK_PATH = "/Isc_Index.asp";
    // ----- カテゴリ ----- //
    // カテゴリ目次画面
    public static final String MENU_CATEGORY_LINK_PATH = "/Index.asp?KB=category_smp";
    // 特選アウトレット
    public static final String MENU_OUTLET_LINK_PATH = "/Index.asp?KB=KAISO&CID=6166";
    // ----- 会員メニュー ----- //
    // マイリスト
    public static final String MENU_FAVORITE_LNK_PATH = "/Index.asp?KB=MYLIST";
    // カート
    public static final String MENU_CART_LNK_PATH = "/Isc_Cartins.php?WK_SMP=1";
    // 注文履歴
    public static final String MENU_ORDERHISTORY_LNK_PATH = "/Isc_Rireki.asp";
    // 使い方
    public static final String MENU_HOWTOUSE_LNK_PATH = "/Index.asp?KB=GUIDE";
    // サポート
    public static final String MENU_SUPPORT_LINK_PATH = "/Isc_Support.asp";
}
