package listeners;

/**
 * Implemented by the screens that show a country list; CountryAdapter calls it with the picked
 * country's id, name and code.
 */
public interface CountrySelectListener {
    void onCountrySelected(int id, String name, String code);
}
