/*
 * Holds one search-history record as a plain bean whose fields match the search_history columns,
 * with one getter and one setter per field. SearchListAdapter builds a row from it: word and
 * category go through length(), so they must be non-null there, a MIN or MAX above zero becomes a
 * price bound, and DFG, MFG, IFG or LFG above zero each add a condition label.
 */
package jp.co.veltario;

public class SearchItem {

    /**
     * Mirrors the table's autoincrement key.
     */
    private int _id;
    private String word;
    private String category ;
    /**
     * Int fields default to 0, which the adapter treats as not set.
     */
    private int    CID       ;
    private int    DFG        ;
    private int    MFG       ;
    private int    IFG       ;
    private int    LFG      ;
    private int    MIN       ;
    private int    MAX      ;
    /**
     * Kept as text and shown unchanged as the row's second line.
     */
    private String create_date;

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }
    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
    public void setCID(int CID) {
        this.CID = CID;
    }

    public int getCID() {
        return CID;
    }
    public void setDFG(int DFG) {
        this.DFG = DFG;
    }

    public int getDFG() {
        return DFG;
    }
    public void setMFG(int MFG) {
        this.MFG = MFG;
    }

    public int getMFG() {
        return MFG;
    }
    public void setIFG(int IFG) {
        this.IFG = IFG;
    }

    public int getIFG() {
        return IFG;
    }
    public void setLFG(int LFG) {
        this.LFG = LFG;
    }

    public int getLFG() {
        return LFG;
    }
    public void setMIN(int MIN) {
        this.MIN = MIN;
    }

    public int getMIN() {
        return MIN;
    }
    public void setMAX(int MAX) {
        this.MAX = MAX;
    }

    public int getMAX() {
        return MAX;
    }
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_date() {
        return create_date;
    }


}
