package app.callbacks;

import com.android.volley.Response;

import cymenia.chat.dating.ProfilDetails;

/**
 * Asks open_gallery_item.php to open gallery photo 5 of the profile on screen.
 */
public class FifthGalleryItemRequest extends ProfileUnlockRequest {

    public FifthGalleryItemRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(details, method, url, listener, errorListener, "item", "5");
    }
}
