/*
 * Fills a view's user-name and rank text fields from the logged-in account. With no saved cookie
 * it shows a login prompt at once. Otherwise it fetches the account API through AsyncJsonLoader,
 * which sends the saved cookie, and shows the name with an honorific plus either a points line or
 * the employee-sale label. It then saves both through PreferencesUtil.setUsrName and registers the
 * account ID as a GrowthPush tag. Any failure while handling the response falls back to the login
 * prompt.
 */
package jp.co.veltario.util;

import android.view.View;
import android.widget.TextView;

import com.growthpush.GrowthPush;

import jp.co.veltario.AsyncTask.AsyncJsonLoader;
import jp.co.veltario.R;
import jp.co.veltario.data.ConstantsURL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginUtil {

    public static void setLoginName(final View view) {
        final TextView userName = view.findViewById(R.id.usr_name);
        // These two views serve only the no-cookie branch; the callback looks the same ids up
        // again from the view.
        final TextView rank = view.findViewById(R.id.usr_rank);

        // url作成 ログインなしの場合「noset」が返ってくる
        String url = ConstantsURL.HTTPS_HOST + "/api/1/account2.php";
        // getCookie returns "noset" when nothing is saved, so this branch skips the network
        // request entirely.
        if ("noset".equals(PreferencesUtil.getCookie())) {
            // 非ログイン状態の表示設定
            userName.setText("ログインしてください");
            rank.setText("");
        }else {
            // URLからJSONを非同期取得
            new AsyncJsonLoader(new AsyncJsonLoader.AsyncCallback() {
                // 表示名
                String loginName = "";
                // Callback fields hold the last parsed account between the loop and the display
                // code, and each loader instance gets its own copy.
                String rankName = "";
                String usrRankName = "";
                // ランクID
                int usrRank = 0;
                int usrPoint = 0;
                int usrShahan = 0;
                String usrloginId = "";

                String point = "";

                //Viewみつける！
                TextView mUserName = view.findViewById(R.id.usr_name);
                TextView mRank = view.findViewById(R.id.usr_rank);

                @Override
                public void preExecute() {

                }

                @Override
                public void progressUpdate(int percent) {

                }

                @Override
                public void cancel() {
                }

                @Override
                public void postExecute(JSONObject object) {
                    // A null object from a failed request makes getJSONArray throw
                    // NullPointerException, and the catch-all below turns that into the login
                    // prompt.
                    try {
                        // ACCOUNTSオブジェクトを取得
                        JSONArray accounts = object.getJSONArray("accounts");

                        // Every entry overwrites the fields, so with several accounts the last one
                        // is shown. An empty array leaves loginName empty and leads to the prompt.
                        for (int i = 0; i < accounts.length(); i++) {
                            JSONObject users = accounts.getJSONObject(i);

                            // ユーザー名を取得する
                            loginName = users.getString("ISC_NAME");
                            // ランクIDを取得
                            usrRank = users.getInt("ISC_RANK");
                            // ポイントを取得
                            usrPoint = users.getInt("ISC_POINT");
                            // 社販フラグを取得(0より大きければ社販ユーザ)
                            usrShahan = users.getInt("ISC_MG_8");
                            // loginIXを取得
                            usrloginId = users.getString("ISC_IX");
                        }
                        // ログインなしの場合はユーザー名が空なのでその処理
                        if ("".equals(loginName)) {
                            //画面表示
                            mUserName.setText("ログインしてください");
                            // This branch neither saves nor clears the stored name and rank.
                            mRank.setText("");
                        } else {
                            // ユーザー名に様をつける
                            loginName = loginName + " 様";
                            // 社販ユーザか一般かで処理する
                            if (usrShahan > 0) {
                                // 社販ユーザの場合はそのまま社販会員と表示する
                                point = "社販会員";
                            } else {
                                // 一般会員の場合はポイントを表示する
                                point = "現在 " + usrPoint + "pt";

                                // ランクを表すIDで表示する文字列を変える
                                switch (usrRank) {
                                    // Ranks 0 and 1 share the regular label, and any value outside
                                    // 0 to 5 gives an empty label.
                                    case 0:
                                    case 1:
                                        rankName = "レギュラー会員";
                                        break;
                                    case 2:
                                        rankName = "ブロンズ会員";
                                        break;
                                    case 3:
                                        rankName = "シルバー会員";
                                        break;
                                    case 4:
                                        rankName = "ゴールド会員";
                                        break;
                                    case 5:
                                        rankName = "プラチナ会員";
                                        break;
                                    default:
                                        rankName = "";
                                        break;
                                }
                            }
                            //画面に反映
                            mUserName.setText(loginName);
                            // The rank field shows point, e.g. "現在 120pt" for 120 points, or
                            // "社販会員" for an employee-sale account. The same string is saved as the
                            // rank.
                            usrRankName = point;
                            mRank.setText(usrRankName);
                            // ユーザー名と表示テキストを保存
                            PreferencesUtil.setUsrName(loginName, usrRankName);
                            // GrowthPushにログインIDを登録
                            GrowthPush.getInstance().setTag("PlazaIsc_Ix", usrloginId);
                        }
                    } catch(Exception e) {
                        // JSONObject取得失敗
                        //画面表示
                        mUserName.setText("ログインしてください");
                        mRank.setText("");
                        // The name and rank stored after an earlier success are left as they were.
                        e.printStackTrace();
                    }
                }
            }).execute(url);
        }
    }
}
