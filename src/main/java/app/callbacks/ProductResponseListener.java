/*
 * Fills three text views with a product's name, price and count from a JSON string response. The
 * mode given at construction picks a branch, but every branch, default included, runs the same
 * steps, so the mode only changes which case is taken. A parsing failure is printed, and the views
 * keep whatever was set before it.
 */
package app.callbacks;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * Implements the raw Response.Listener type, so onResponse receives an Object and has to cast it.
 */
public final class ProductResponseListener implements Response.Listener {
    public final int mode;
    public final TextView nameView;
    public final TextView priceView;
    public final TextView countView;

    /**
     * Only String responses are handled. The cast sits outside the try, so a response of another
     * type throws ClassCastException, which is not caught here.
     */
    @Override
    public final void onResponse(Object jsona) {
        switch (mode) {
            // Modes outside 1 to 4 land here and behave exactly like those cases.
            default: {
                TextView name = nameView;
                TextView price = priceView;
                TextView count = countView;
                String jsonString = (String) jsona;
                try {
                    // get throws JSONException for a missing key, and the views are set one at a
                    // time. So {"name":"Rose","price":"49.90"} sets the name, sets the price to
                    // "49.90 ₺", then fails on count and leaves the count view unchanged.
                    JSONObject obj = new JSONObject(jsonString);
                    name.setText(obj.get("name").toString());
                    // The currency sign is added after a space to the text form of the price
                    // value, whether it arrived as a number or a string.
                    price.setText(obj.get("price").toString() + " ₺");
                    count.setText(obj.get("count").toString());
                } catch (JSONException e) {
                    // The exception is only printed; the user is not told that the product failed
                    // to load.
                    e.printStackTrace();
                }
                return;
            }

            case 1: {
                TextView name = nameView;
                TextView price = priceView;
                TextView count = countView;
                String jsonString = (String) jsona;
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    name.setText(obj.get("name").toString());
                    price.setText(obj.get("price").toString() + " ₺");
                    count.setText(obj.get("count").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            case 2: {
                TextView name = nameView;
                TextView price = priceView;
                TextView count = countView;
                String jsonString = (String) jsona;
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    name.setText(obj.get("name").toString());
                    price.setText(obj.get("price").toString() + " ₺");
                    count.setText(obj.get("count").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            case 3: {
                TextView name = nameView;
                TextView price = priceView;
                TextView count = countView;
                String jsonString = (String) jsona;
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    name.setText(obj.get("name").toString());
                    price.setText(obj.get("price").toString() + " ₺");
                    count.setText(obj.get("count").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            case 4: {
                TextView name = nameView;
                TextView price = priceView;
                TextView count = countView;
                String jsonString = (String) jsona;
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    name.setText(obj.get("name").toString());
                    price.setText(obj.get("price").toString() + " ₺");
                    count.setText(obj.get("count").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Each branch stores the same three views. The default case makes sure the final fields are
     * assigned on every path, as Java requires.
     */
    public ProductResponseListener(TextView name, TextView price, TextView count, int mode) {
        this.mode = mode;

        switch (mode) {
            default:
                nameView = name;
                priceView = price;
                countView = count;

                break;

            case 1:
                nameView = name;
                priceView = price;
                countView = count;
                break;

            case 2:
                nameView = name;
                priceView = price;
                countView = count;
                break;

            case 3:
                nameView = name;
                priceView = price;
                countView = count;
                break;

            case 4:
                nameView = name;
                priceView = price;
                countView = count;
                break;
        }
    }
}
