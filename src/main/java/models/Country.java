package models;

/**
 * A country of the GetCountry list: its id, its name and its short code ("sortname").
 */
public class Country {
    public int id;
    public String name, code;

    public Country(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }
}
