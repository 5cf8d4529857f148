package app.callbacks;

public class StringPair {
    public String first;
    public String second;

    /**
     * Keeps id as first and name as second; image is not stored.
     */
    public StringPair(String id, String name, String image) {
        this.first = id;
        this.second = name;
    }
}
