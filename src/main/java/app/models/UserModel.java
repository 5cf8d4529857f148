package app.models;

/**
 * One user of the users tab lists (popular strip and grid), as UsersResponseListener reads it from
 * get_normal_users.php, get_popular_users.php and GetUserListInfınite. The grid cell shows the city
 * as the place (location); the country and the online flag are not kept (the cell asks
 * get_user_online.php for the online state).
 */
public class UserModel {
    public int id;
    public String username;
    public String image;
    public String age;
    public String loginType;
    public String location;

    public UserModel(int id, String username, String image, String country, String city, String age,
                     String loginType, int online) {
        this.id = id;
        this.username = username;
        this.image = image;
        this.age = age;
        this.loginType = loginType;
        this.location = city;
    }
}
