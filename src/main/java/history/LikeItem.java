package history;

/**
 * One row of the likes list: the user's id, name, photo URL (profile) and date.
 */
public class LikeItem extends VisitorItem {

    public LikeItem(int id, String name, String profile, String date) {
        super(id, name, profile, date);
    }
}
