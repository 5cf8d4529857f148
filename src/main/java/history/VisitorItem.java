package history;

/**
 * One row of the visitors list: the user's id, name, photo URL (profile) and date.
 */
public class VisitorItem {
    public int id;
    public String name;
    public String profile;
    public String date;

    public VisitorItem(int id, String name, String profile, String date) {
        this.id = id;
        this.name = name;
        this.profile = profile;
        this.date = date;
    }
}
