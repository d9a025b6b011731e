/*
 * Turns search-history records into list rows. For each row, getView puts a multi-line summary in
 * the first text view and the creation date in the second. Each summary line ends in a newline,
 * and the last newline is removed once all lines are built. A recycled convertView is reused;
 * otherwise the row layout is inflated.
 */
package jp.co.veltario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SearchListAdapter extends ArrayAdapter<SearchItem> {
    private LayoutInflater layoutinflater;

    public SearchListAdapter(Context context, int textViewResourceId, List<SearchItem> objects) {
        super(context, textViewResourceId, objects);
        // Taken once from the constructor's context and reused for every row.
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 特定の行(position)のデータを得る
        SearchItem item = getItem(position);
        String text ="";
        // An empty word or category adds no line, but a null one would throw here.
        if(item.getWord().length() > 0) {
            text = text + "検索ワード:" + item.getWord() + "\n";
        }
        if(item.getCategory().length() > 0
                ) {
            text = text + "カテゴリー:" + item.getCategory() + "\n";
        }
        // Example: MIN 1000 and MAX 0 give "価格: 1000円 ～", and MIN 0 with MAX 5000 gives "価格:
        // ～5000円".
        if(item.getMIN() > 0 && item.getMAX() > 0) {
            text = text + "価格: " + item.getMIN() + "円 ～" + item.getMAX() + "円" + "\n";
        }else if(item.getMIN() > 0) {
            text = text + "価格: " + item.getMIN() + "円 ～" + "\n";
        }else if(item.getMAX() > 0) {
            text = text + "価格: " +" ～"+ item.getMAX() + "円" + "\n";
        }
        // Each label ends with a comma, and flagFlg records that one was added so the trailing
        // comma can be cut: DFG and IFG set give "明日お届け,web限定".
        int flagFlg = 0;
        String flag = "";
        if(item.getDFG() > 0){
            flag = flag + "明日お届け" + ",";
            flagFlg = 1;
        }
        if(item.getMFG() > 0){
            flag = flag + "まとめ買い" + ",";
            flagFlg = 1;
        }
        if(item.getIFG() > 0){
            flag = flag + "web限定" + ",";
            flagFlg = 1;
        }
        if(item.getLFG() > 0){
            flag = flag + "数量限定" + ",";
            flagFlg = 1;
        }
        if(flagFlg == 1){
            flag = flag.substring(0, flag.length() - 1);
            text = text + "条件:" + flag + "\n";
        }
        // This needs at least one line above; on an empty text, substring(0, -1) throws.
        text = text.substring(0, text.length() - 1);

        // 特定の行(position)にあるビューを適宜作成
        if (null == convertView) {
            // Inflated only when the list offers no recycled view.
            convertView = layoutinflater.inflate(R.layout.row, null);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(text);
        ((TextView) convertView.findViewById(R.id.text2)).setText(item.getCreate_date());

        return convertView;
    }
}
