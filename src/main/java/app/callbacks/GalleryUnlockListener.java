/*
 * Reacts to the server's reply to a gallery photo unlock. The reply must be a String holding a
 * JSON object whose "status" field picks the outcome. "success" shows a confirmation bar, opens
 * the activity's full-image box and loads the plain photo there and into the tile. "error" shows a
 * shortfall bar whose action carries a ProfilDetailsCallback, and "invalid_request" toasts the
 * status. Any other status does nothing, and a JSON failure toasts the exception message. The
 * variant fixed at construction only decides which code that callback receives.
 */
package app.callbacks;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.app.R;

import java.util.Objects;

import org.aviran.cookiebar2.CookieBar;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * Volley listener for the server's reply to a gallery photo unlock. All six branches behave the
 * same except for the code handed to ProfilDetailsCallback when the balance is short: 0→17, 1→18, 2→19,
 * 3→21, 4→16, any other value→20.
 */
public final class GalleryUnlockListener implements Response.Listener {

    /**
     * Any int is accepted. Values 0 to 4 select their own case, and every other value, negative
     * ones included, runs the default branch.
     */
    public final int variant;
    /**
     * Serves as the Context for CookieBar, Toast and Glide, and supplies fullImageBox and
     * fullImage. It must not be null, because onResponse checks it with Objects.requireNonNull.
     */
    public final ProfilDetails profile;
    /**
     * Appended directly after the gallery base path, which already ends in a slash. The same name
     * builds both the full-image URL and the tile URL.
     */
    public final String photoName;
    /**
     * Receives the plain reload on success, replacing whatever the tile showed before.
     */
    public final ImageView photoView;

    /**
     * variant picks the ProfilDetailsCallback code in onResponse. photoName is the photo's file name, and
     * photoView is the tile that shows the photo once it is unlocked.
     */
    public GalleryUnlockListener(ProfilDetails profile, String photoName, ImageView photoView, int variant) {
        this.variant = variant;
        this.profile = profile;
        this.photoName = photoName;
        this.photoView = photoView;
    }

    @Override
    public final void onResponse(Object resInterface) {
        // Cases 0 to 4 each end with return, so none falls through into the next. The default
        // comes last and needs no return.
        switch (variant) {
            case 0: {
                ProfilDetails profilDetails = profile;
                String fileName = photoName;
                ImageView tile = photoView;
                // The cast needs a String body. Any other response type throws ClassCastException,
                // which the JSONException handler below does not catch.
                String message = (String) resInterface;
                int flag = ProfilDetails.NO_FLAG;
                // This check sits outside the try, so a null profile throws NullPointerException
                // straight out of onResponse before any bar or toast is built.
                Objects.requireNonNull(profilDetails);
                try {
                    // Throws JSONException when the body is not a JSON object or has no status
                    // key. toString turns a numeric or JSON null status into text that matches
                    // none of the three branches.
                    String status = new JSONObject(message).get("status").toString();

                    // Matching is exact and case-sensitive. For example, "Success" or "ok" fails
                    // all three tests, and the method returns with nothing shown.
                    if (status.equals("success")) {
                        // The confirmation bar is pinned to the top for 3000 ms, or three seconds.
                        // It is shown before the image loads start and does not wait for them.
                        CookieBar.Builder dialogBuilder = CookieBar.build(profilDetails);
                        dialogBuilder.setTitle(R.string.successful_transaction);
                        dialogBuilder.setBackgroundColor(R.color.sub_color_light);
                        dialogBuilder.setTitleColor(R.color.item_color);
                        dialogBuilder.setMessageColor(R.color.colorBlackLight);
                        dialogBuilder.setMessage(R.string.the_photo_opened);
                        dialogBuilder.setCookiePosition(Gravity.TOP);
                        dialogBuilder.setDuration(3000L);
                        // show() puts the bar on screen, so every builder setting must be applied
                        // before this call.
                        dialogBuilder.show();

                        // The box is made visible first so that the full image appears inside it
                        // as soon as Glide's asynchronous load completes.
                        profilDetails.fullImageBox.setVisibility(View.VISIBLE);
                        // Two separate requests share the URL. The first fills
                        // profilDetails.fullImage, which the success path of every variant writes
                        // to, so the last unlock to succeed decides what that view shows.
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(profilDetails.fullImage);
                        // The tile is reloaded without the BlurTransformation that
                        // GalleryLoadListener applies to thumbnails, so the unlocked tile shows
                        // the plain image.
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(tile);
                    } else if (status.equals("error")) {
                        // The shortfall bar uses the same top position and 3000 ms duration as the
                        // success bar, but adds an action button.
                        CookieBar.Builder builder = CookieBar.build(profilDetails);
                        builder.setTitle(R.string.insufficient_diamond_balance);
                        builder.setBackgroundColor(R.color.sub_color_light);
                        builder.setTitleColor(R.color.item_color);
                        // The colours match the success bar, so only the title, the message and
                        // the action set the two apart.
                        builder.setMessageColor(R.color.colorBlackLight);
                        // The shortfall dialog's Buy button hands the activity and this branch's
                        // code to ProfilDetailsCallback. The code is the only thing that differs
                        // between variants.
                        builder.setMessage(R.string._5_diamonds_are_required_to_view_the_photo_in_the_gallery_please_make_a_top_up);
                        builder.setCookiePosition(Gravity.TOP);
                        builder.setActionColor(R.color.item_color);
                        // The callback object is built now, but CookieBar only invokes it if the
                        // action is tapped while the bar is on screen.
                        builder.setAction(R.string.buy, new ProfilDetailsCallback(profilDetails, 17));
                        builder.setDuration(3000L);
                        builder.show();
                    } else if (status.equals("invalid_request")) {
                        // The toast shows the raw status text itself rather than a string
                        // resource, so the user sees "invalid_request".
                        Toast.makeText(profilDetails, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached for an unparsable body or a missing status key, and the toast below
                    // shows the exception's own message.
                    e.printStackTrace();
                    Toast.makeText(profilDetails, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Leaves the switch so that case 1 does not run as well.
                return;
            }
            // Variant 1 repeats case 0 step for step in a separate copy, so a change to one case
            // must be made in every case.
            case 1: {
                ProfilDetails profilDetails = profile;
                String fileName = photoName;
                ImageView tile = photoView;
                // Same String requirement on the response as every other variant.
                String message = (String) resInterface;
                int flag = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails);
                try {
                    String status = new JSONObject(message).get("status").toString();

                    if (status.equals("success")) {
                        CookieBar.Builder dialogBuilder = CookieBar.build(profilDetails);
                        dialogBuilder.setTitle(R.string.successful_transaction);
                        dialogBuilder.setBackgroundColor(R.color.sub_color_light);
                        dialogBuilder.setTitleColor(R.color.item_color);
                        dialogBuilder.setMessageColor(R.color.colorBlackLight);
                        dialogBuilder.setMessage(R.string.the_photo_opened);
                        dialogBuilder.setCookiePosition(Gravity.TOP);
                        dialogBuilder.setDuration(3000L);
                        dialogBuilder.show();

                        profilDetails.fullImageBox.setVisibility(View.VISIBLE);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(profilDetails.fullImage);
                        // The tile is the one passed at construction, so each listener updates
                        // only its own photo.
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(tile);
                    } else if (status.equals("error")) {
                        CookieBar.Builder builder = CookieBar.build(profilDetails);
                        builder.setTitle(R.string.insufficient_diamond_balance);
                        builder.setBackgroundColor(R.color.sub_color_light);
                        builder.setTitleColor(R.color.item_color);
                        builder.setMessageColor(R.color.colorBlackLight);
                        builder.setMessage(R.string._5_diamonds_are_required_to_view_the_photo_in_the_gallery_please_make_a_top_up);
                        builder.setCookiePosition(Gravity.TOP);
                        builder.setActionColor(R.color.item_color);
                        // Variant 1 hands code 18 to the callback.
                        builder.setAction(R.string.buy, new ProfilDetailsCallback(profilDetails, 18));
                        builder.setDuration(3000L);
                        builder.show();
                    } else if (status.equals("invalid_request")) {
                        Toast.makeText(profilDetails, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(profilDetails, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Ends case 1.
                return;
            }
            // Variant 2 handles every status exactly like case 0, except that its callback code is
            // 19.
            case 2: {
                ProfilDetails profilDetails = profile;
                String fileName = photoName;
                ImageView tile = photoView;
                String message = (String) resInterface;
                int flag = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails);
                try {
                    String status = new JSONObject(message).get("status").toString();

                    // As in every branch, an unmatched status leaves the screen untouched and
                    // shows no message.
                    if (status.equals("success")) {
                        CookieBar.Builder dialogBuilder = CookieBar.build(profilDetails);
                        dialogBuilder.setTitle(R.string.successful_transaction);
                        dialogBuilder.setBackgroundColor(R.color.sub_color_light);
                        dialogBuilder.setTitleColor(R.color.item_color);
                        dialogBuilder.setMessageColor(R.color.colorBlackLight);
                        dialogBuilder.setMessage(R.string.the_photo_opened);
                        dialogBuilder.setCookiePosition(Gravity.TOP);
                        dialogBuilder.setDuration(3000L);
                        dialogBuilder.show();

                        profilDetails.fullImageBox.setVisibility(View.VISIBLE);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(profilDetails.fullImage);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(tile);
                    } else if (status.equals("error")) {
                        CookieBar.Builder builder = CookieBar.build(profilDetails);
                        builder.setTitle(R.string.insufficient_diamond_balance);
                        builder.setBackgroundColor(R.color.sub_color_light);
                        builder.setTitleColor(R.color.item_color);
                        builder.setMessageColor(R.color.colorBlackLight);
                        builder.setMessage(R.string._5_diamonds_are_required_to_view_the_photo_in_the_gallery_please_make_a_top_up);
                        builder.setCookiePosition(Gravity.TOP);
                        builder.setActionColor(R.color.item_color);
                        // Variant 2 hands code 19 to the callback.
                        builder.setAction(R.string.buy, new ProfilDetailsCallback(profilDetails, 19));
                        builder.setDuration(3000L);
                        builder.show();
                    } else if (status.equals("invalid_request")) {
                        Toast.makeText(profilDetails, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(profilDetails, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Variant 3 matches case 0 on the success and invalid_request paths. Only the error
            // branch's action differs.
            case 3: {
                ProfilDetails profilDetails = profile;
                String fileName = photoName;
                ImageView tile = photoView;
                String message = (String) resInterface;
                int flag = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails);
                try {
                    String status = new JSONObject(message).get("status").toString();

                    if (status.equals("success")) {
                        CookieBar.Builder dialogBuilder = CookieBar.build(profilDetails);
                        dialogBuilder.setTitle(R.string.successful_transaction);
                        dialogBuilder.setBackgroundColor(R.color.sub_color_light);
                        dialogBuilder.setTitleColor(R.color.item_color);
                        dialogBuilder.setMessageColor(R.color.colorBlackLight);
                        dialogBuilder.setMessage(R.string.the_photo_opened);
                        dialogBuilder.setCookiePosition(Gravity.TOP);
                        dialogBuilder.setDuration(3000L);
                        dialogBuilder.show();

                        profilDetails.fullImageBox.setVisibility(View.VISIBLE);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(profilDetails.fullImage);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(tile);
                    } else if (status.equals("error")) {
                        CookieBar.Builder builder = CookieBar.build(profilDetails);
                        builder.setTitle(R.string.insufficient_diamond_balance);
                        builder.setBackgroundColor(R.color.sub_color_light);
                        builder.setTitleColor(R.color.item_color);
                        builder.setMessageColor(R.color.colorBlackLight);
                        builder.setMessage(R.string._5_diamonds_are_required_to_view_the_photo_in_the_gallery_please_make_a_top_up);
                        builder.setCookiePosition(Gravity.TOP);
                        builder.setActionColor(R.color.item_color);
                        // Variant 3 passes code 21. Unlike the other branches, it fills the button
                        // label with a literal instead of R.string.buy.
                        ProfilDetailsCallback buyListener = new ProfilDetailsCallback(profilDetails, 21);
                        // This uses the String overload of setAction rather than the resource-id
                        // overload the other branches use, so this label does not follow the app's
                        // string resources.
                        builder.setAction("Satın Al", buyListener);
                        builder.setDuration(3000L);
                        builder.show();
                    } else if (status.equals("invalid_request")) {
                        Toast.makeText(profilDetails, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(profilDetails, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Variant 4 is handled like case 0, apart from code 16 on the action.
            case 4: {
                ProfilDetails profilDetails = profile;
                String fileName = photoName;
                ImageView tile = photoView;
                String message = (String) resInterface;
                int flag = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails);
                try {
                    String status = new JSONObject(message).get("status").toString();

                    if (status.equals("success")) {
                        CookieBar.Builder dialogBuilder = CookieBar.build(profilDetails);
                        dialogBuilder.setTitle(R.string.successful_transaction);
                        dialogBuilder.setBackgroundColor(R.color.sub_color_light);
                        dialogBuilder.setTitleColor(R.color.item_color);
                        dialogBuilder.setMessageColor(R.color.colorBlackLight);
                        dialogBuilder.setMessage(R.string.the_photo_opened);
                        dialogBuilder.setCookiePosition(Gravity.TOP);
                        dialogBuilder.setDuration(3000L);
                        dialogBuilder.show();

                        profilDetails.fullImageBox.setVisibility(View.VISIBLE);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(profilDetails.fullImage);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(tile);
                    } else if (status.equals("error")) {
                        CookieBar.Builder builder = CookieBar.build(profilDetails);
                        builder.setTitle(R.string.insufficient_diamond_balance);
                        builder.setBackgroundColor(R.color.sub_color_light);
                        builder.setTitleColor(R.color.item_color);
                        builder.setMessageColor(R.color.colorBlackLight);
                        builder.setMessage(R.string._5_diamonds_are_required_to_view_the_photo_in_the_gallery_please_make_a_top_up);
                        builder.setCookiePosition(Gravity.TOP);
                        builder.setActionColor(R.color.item_color);
                        // Variant 4 hands code 16 to the callback.
                        builder.setAction(R.string.buy, new ProfilDetailsCallback(profilDetails, 16));
                        builder.setDuration(3000L);
                        builder.show();
                    } else if (status.equals("invalid_request")) {
                        Toast.makeText(profilDetails, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(profilDetails, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Runs for variant 5 and for any value outside 0 to 4, and its action carries code 20.
            default: {
                ProfilDetails profilDetails = profile;
                String fileName = photoName;
                ImageView tile = photoView;
                // The default branch has the same String requirement on the response.
                String message = (String) resInterface;
                int flag = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails);
                try {
                    String status = new JSONObject(message).get("status").toString();

                    if (status.equals("success")) {
                        CookieBar.Builder dialogBuilder = CookieBar.build(profilDetails);
                        dialogBuilder.setTitle(R.string.successful_transaction);
                        dialogBuilder.setBackgroundColor(R.color.sub_color_light);
                        dialogBuilder.setTitleColor(R.color.item_color);
                        dialogBuilder.setMessageColor(R.color.colorBlackLight);
                        dialogBuilder.setMessage(R.string.the_photo_opened);
                        dialogBuilder.setCookiePosition(Gravity.TOP);
                        dialogBuilder.setDuration(3000L);
                        dialogBuilder.show();

                        profilDetails.fullImageBox.setVisibility(View.VISIBLE);
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(profilDetails.fullImage);
                        // As in every variant, nothing here hides the full-image box again, so it
                        // stays visible after the loads.
                        Glide.with(profilDetails)
                                .load("https://api.example/assets/gallery/" + fileName)
                                .into(tile);
                    } else if (status.equals("error")) {
                        CookieBar.Builder builder = CookieBar.build(profilDetails);
                        builder.setTitle(R.string.insufficient_diamond_balance);
                        builder.setBackgroundColor(R.color.sub_color_light);
                        builder.setTitleColor(R.color.item_color);
                        builder.setMessageColor(R.color.colorBlackLight);
                        builder.setMessage(R.string._5_diamonds_are_required_to_view_the_photo_in_the_gallery_please_make_a_top_up);
                        builder.setCookiePosition(Gravity.TOP);
                        builder.setActionColor(R.color.item_color);
                        builder.setAction(R.string.buy, new ProfilDetailsCallback(profilDetails, 20));
                        builder.setDuration(3000L);
                        builder.show();
                    } else if (status.equals("invalid_request")) {
                        Toast.makeText(profilDetails, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The same failure handling applies here. As the last branch, control simply
                    // leaves the switch afterwards.
                    e.printStackTrace();
                    Toast.makeText(profilDetails, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
