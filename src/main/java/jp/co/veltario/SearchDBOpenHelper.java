/*
 * Creates and versions the local SQLite file veltario.db, which holds the single search_history
 * table. SQLiteOpenHelper calls onCreate when the file is first created, and calls onUpgrade when
 * DB_VERSION is higher than the stored version. The upgrade drops the table and builds it again,
 * so every saved search is discarded.
 */
package jp.co.veltario;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDBOpenHelper extends SQLiteOpenHelper {

    /**
     * DB名
     */
    static final String DB_NAME = "veltario.db";
    /**
     * DBバージョン
     */
    static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "search_history";


    protected SQLiteDatabase db;

    public SearchDBOpenHelper(Context context){
        // The null factory gives default cursors; the version passed here is what decides whether
        // onUpgrade runs.
        super(context, DB_NAME, null, DB_VERSION);
    }

    // テーブル作成処理
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns mirror the fields of SearchItem; _id autoincrements so each insert gets a
        // new key, while the other columns accept null.
        String CREATE_SEARCH_HISTORY_TABLE =
                "CREATE TABLE " + TABLE_NAME + "("
                        + "   _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "    word TEXT,"
                        + "   category TEXT,"
                        + "   CID INTEGER,"
                        + "   DFG INTEGER,"
                        + "   MFG INTEGER,"
                        + "   IFG INTEGER,"
                        + "   LFG INTEGER,"
                        + "   MIN INTEGER,"
                        + "   MAX INTEGER,"
                        + "   create_date TEXT"
                        + "   );";
        db.execSQL(CREATE_SEARCH_HISTORY_TABLE);
    }

    // DBアップグレード時
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 【アップグレード】検索履歴"search_history"を削除する。
        db.execSQL("DROP TABLE IF EXISTS "  + TABLE_NAME  + ";");
        // 新しいデータベースを作成する。
        onCreate(db);
    }
}
