package app.callbacks;

public class StringPair {
    public String first;
    public String second;

    /**
     * Keeps sn as first and en as second; l is not stored.
     */
    public StringPair(String sn, String en, String l) {
        this.first = sn;
        this.second = en;
    }
}
