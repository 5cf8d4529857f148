/*
 * Handles the server's gallery reply for a profile screen by parsing the response body as a JSON
 * array and reading six image file names, under the keys img1 to img6, from its first object only.
 * Each slot's card is hidden when its value is JSON null. Every slot then gets a blurred Glide
 * thumbnail and a GalleryItemClickListener that carries the file name, the image view and the slot
 * index. An empty array or any parse failure hides profile.galleryScroll and shows emptyText
 * instead. Cards and images are paired only by position, so slot N uses cardN, imageN and imgN
 * together.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.BlurTransformation;

import cymenia.chat.dating.ProfilDetails;

import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

/**
 * All views are passed in at construction and kept in final fields, so one instance serves one
 * gallery layout. Card N and image N must belong to the same visual slot, because onResponse
 * treats them as a pair.
 */
public final class GalleryLoadListener implements Response.Listener {

    public final ProfilDetails profile;
    public final CardView card1;
    public final CardView card2;
    public final CardView card3;
    public final CardView card4;
    public final CardView card5;
    public final CardView card6;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ImageView image4;
    public final ImageView image5;
    public final ImageView image6;
    public final TextView emptyText;

    public GalleryLoadListener(ProfilDetails profile, CardView card1, CardView card2,
            CardView card3, CardView card4, CardView card5, CardView card6,
            ImageView image1, ImageView image2, ImageView image3, ImageView image4,
            ImageView image5, ImageView image6, TextView emptyText) {
        this.profile = profile;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.card5 = card5;
        this.card6 = card6;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.emptyText = emptyText;
    }

    @Override
    public final void onResponse(Object response) {
        ProfilDetails profile = this.profile;
        CardView card1 = this.card1;
        CardView card2 = this.card2;
        CardView card3 = this.card3;
        CardView card4 = this.card4;
        CardView card5 = this.card5;
        CardView card6 = this.card6;
        ImageView image1 = this.image1;
        ImageView image2 = this.image2;
        ImageView image3 = this.image3;
        ImageView image4 = this.image4;
        ImageView image5 = this.image5;
        ImageView image6 = this.image6;
        TextView emptyText = this.emptyText;
        // The listener is a raw Response.Listener, so the cast needs a String body. Any other
        // response type throws ClassCastException, which the JSONException handler below does not
        // catch.
        String message = (String) response;

        try {
            // The body must be a JSON array. A JSON object or non-JSON text throws JSONException
            // and lands in the catch, which shows the empty state.
            JSONArray jsonArray = new JSONArray(message);
            if (jsonArray.length() > 0) {
                // Only element 0 is read, and any further elements are ignored.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // get throws JSONException when a key is absent, so all six keys img1 to img6 must
                // be present. A JSON null value comes back as JSONObject.NULL, whose toString
                // gives the text "null".
                String file1 = jsonObject.get("img1").toString();
                String file2 = jsonObject.get("img2").toString();
                String file3 = jsonObject.get("img3").toString();
                String file4 = jsonObject.get("img4").toString();
                String file5 = jsonObject.get("img5").toString();
                String file6 = jsonObject.get("img6").toString();

                // The test compares the text form of the value, so a JSON null and a string that
                // literally reads "null" both hide the card.
                if (file1.equals("null")) {
                    card1.setVisibility(View.GONE);
                }
                if (file2.equals("null")) {
                    card2.setVisibility(View.GONE);
                }
                if (file3.equals("null")) {
                    card3.setVisibility(View.GONE);
                }
                if (file4.equals("null")) {
                    card4.setVisibility(View.GONE);
                }
                if (file5.equals("null")) {
                    card5.setVisibility(View.GONE);
                }
                if (file6.equals("null")) {
                    card6.setVisibility(View.GONE);
                }

                // Each thumbnail gets a BlurTransformation(30, 2). GalleryUnlockListener reloads
                // a tile without it after a successful unlock.
                Glide.with(profile)
                        .load("https://api.example/assets/gallery/" + file1)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 2)))
                        .into(image1);

                // Each load is its own asynchronous Glide request, so the six thumbnails can
                // finish and appear in any order.
                Glide.with(profile)
                        .load("https://api.example/assets/gallery/" + file2)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 2)))
                        .into(image2);

                Glide.with(profile)
                        .load("https://api.example/assets/gallery/" + file3)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 2)))
                        .into(image3);

                Glide.with(profile)
                        .load("https://api.example/assets/gallery/" + file4)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 2)))
                        .into(image4);

                Glide.with(profile)
                        .load("https://api.example/assets/gallery/" + file5)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 2)))
                        .into(image5);

                Glide.with(profile)
                        .load("https://api.example/assets/gallery/" + file6)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 2)))
                        .into(image6);

                // Indices 0 to 5 follow slot order. Each listener gets that slot's file name and
                // the same image view that received the blurred load above.
                image1.setOnClickListener(new GalleryItemClickListener(profile, file1, image1, 0));
                image2.setOnClickListener(new GalleryItemClickListener(profile, file2, image2, 1));
                image3.setOnClickListener(new GalleryItemClickListener(profile, file3, image3, 2));
                image4.setOnClickListener(new GalleryItemClickListener(profile, file4, image4, 3));
                image5.setOnClickListener(new GalleryItemClickListener(profile, file5, image5, 4));
                image6.setOnClickListener(new GalleryItemClickListener(profile, file6, image6, 5));

            } else {
                // An empty array hides the whole gallery scroller and shows the empty-state text
                // in its place.
                profile.galleryScroll.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed body or a missing imgN key ends up here. Every call that can throw comes
            // before any view change, so no card has been hidden yet, and the same empty state as
            // an empty array is shown.
            e.printStackTrace();
            profile.galleryScroll.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
