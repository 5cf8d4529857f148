package models;

/**
 * A city of the GetCity list; only its name is kept.
 */
public class City {
    public String name;

    public City(String name) {
        this.name = name;
    }
}
