/*
 * Holds app-wide constants: preference file and key names, URL scheme and query keys, activity
 * class-name strings, header and menu sizing values, and a user-agent suffix. It also holds three
 * mutable static fields that act as shared state.
 */
package jp.co.veltario.data;

/**
 * 定数保管クラス
 */
public class Constants {
    /**
     * These three fields are not final, so any class can reassign them. CategoryUtil appends
     * category parameters to SEARCH_DATA, but only while it is non-empty.
     */
    public static String URL = "";
    public static String SEARCH_DATA = "";
    public static int SEARCH_FLG = 0;

    // URL用キー＆スキーム名指定
    public static final String DEFINE_SCHEME_HTTP = "http";
    public static final String DEFINE_SCHEME_HTTPS = "https";
    public static final String DEFINE_URL_KEY = "url";

    /**
     * Fully qualified class-name strings for activities in the app package.
     */
    public static final String ShohinActivity = "jp.co.veltario.ShohinActivity";
    public static final String PagesActivity = "jp.co.veltario.PagesActivity";
    public static final String ItemsActivity = "jp.co.veltario.ItemsActivity";
    public static final String TopActivity = "jp.co.veltario.TopActivity";

    // セーブ関連データキー定義
    public static final String DEFINE_DATA_FILE_KEY = "saveUser";
    /**
     * PreferencesUtil reads this key with the default "noset" when no cookie has been saved.
     */
    public static final String DEFINE_DATA_COOKIE = "cookies";
    public static final String DEFINE_QUERY_PARAM_OPEN_URL = "url";
    public static final String DEFINE_DATA_NAME = "UserName";
    public static final String DEFINE_DATA_RANK = "UserRank";
    public static final String DEFINE_DATA_PUSH_MESSAGE = "PushMessage";
    public static final String DEFINE_DATA_PUSH_URL = "PushUrl";
    public static final String DEFINE_DATA_PUSH_CONFIG_KEY = "pushconfig";
    /**
     * Key under which KAISOUtil's fetched value is saved. Reading it with nothing saved gives
     * "6166,5454".
     */
    public static final String DEFINE_DATA_KAISO_SMP = "KAISOsmp";

    public static final int DEFINE_REQUEST_KEY_LOGIN = 100;
    public static final float HEADER_BUTTON_TITLE_WIDTH_SCALE = 0.6f;
    public static final float HEADER_BUTTON_TITLE_HEIGHT_SCALE = 0.6f;
    public static final int HEADER_IMAGE_WIDTH = 30;
    public static final int HEADER_IMAGE_HEIGHT = 30;
    public static final int MENU_CREATE_SQUARE_LEFT = 50;
    public static final float MENU_BUTTON_TITLE_WIDTH_SCALE = 0.5f;
    public static final float MENU_BUTTON_TITLE_HEIGHT_SCALE = 0.5f;
    public static final int MENU_BUTTON_WIDTH = 45;
    public static final int MENU_BUTTON_HEIGHT = 45;

    public static final String DEFINE_ADD_USER_AGENT = " IPZ IPZ1.0.2 IPZ1.1";
}
