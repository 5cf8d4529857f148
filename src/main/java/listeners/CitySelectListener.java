package listeners;

/**
 * Implemented by the screens that show a city list; CityAdapter calls it with the picked city's
 * name.
 */
public interface CitySelectListener {
    void onCitySelected(String city);
}
