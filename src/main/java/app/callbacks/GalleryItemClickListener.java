/*
 * Opens one of six gallery slots on a profile by POSTing to the gallery-item endpoint. The variant
 * picks the request class and two callback codes: a GalleryUnlockListener that gets the slot's
 * ImageView and item id, and a ProfilDetailsCallback. Every branch uses the profile's own request
 * queue and the same retry policy. Each branch returns right after queueing, so one tap sends one
 * request.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;

import cymenia.chat.dating.ProfilDetails;

import java.util.Objects;

public final class GalleryItemClickListener implements View.OnClickListener {
    /**
     * Slot selector: 0 to 4 pick the first five request classes, and any other value picks the
     * sixth.
     */
    public final int variant;
    public final ProfilDetails profile;
    /**
     * Item id passed to GalleryUnlockListener together with imageView.
     */
    public final String itemId;
    public final ImageView imageView;

    public GalleryItemClickListener(ProfilDetails profile, String itemId, ImageView imageView, int variant) {
        this.variant = variant;
        this.profile = profile;
        this.itemId = itemId;
        this.imageView = imageView;
    }

    public final void onClick(View view) {
        switch (variant) {
            case 0:
                ProfilDetails profilDetails = this.profile;
                String str = this.itemId;
                ImageView imageView = this.imageView;
                int i = ProfilDetails.NO_FLAG;
                // Throws a NullPointerException if the listener was built without a profile,
                // before any request is made.
                Objects.requireNonNull(profilDetails);
                // Variant 0 pairs unlock code 0 with callback code 8.
                FirstGalleryItemRequest firstRequest = new FirstGalleryItemRequest(profilDetails, 1, "https://chatserver.example/open_gallery_item.php", new GalleryUnlockListener(profilDetails, str, imageView, 0), new ProfilDetailsCallback(profilDetails, 8));
                // 10 s timeout, a single retry and no growth of the timeout on that retry.
                firstRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                // Queued on the profile's requestQueue, because this listener holds no queue of
                // its own.
                profilDetails.requestQueue.add(firstRequest);
                return;
            case 1:
                ProfilDetails profilDetails2 = this.profile;
                String str2 = this.itemId;
                ImageView imageView2 = this.imageView;
                int i2 = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails2);
                // The codes do not follow the variant order: variant 1 uses unlock code 4 and
                // callback code 12.
                SecondGalleryItemRequest secondRequest = new SecondGalleryItemRequest(profilDetails2, 1, "https://chatserver.example/open_gallery_item.php", new GalleryUnlockListener(profilDetails2, str2, imageView2, 4), new ProfilDetailsCallback(profilDetails2, 12));
                secondRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                profilDetails2.requestQueue.add(secondRequest);
                return;
            case 2:
                ProfilDetails profilDetails3 = this.profile;
                String str3 = this.itemId;
                ImageView imageView3 = this.imageView;
                int i3 = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails3);
                // Variant 2 uses unlock code 5 and callback code 14.
                ThirdGalleryItemRequest thirdRequest = new ThirdGalleryItemRequest(profilDetails3, 1, "https://chatserver.example/open_gallery_item.php", new GalleryUnlockListener(profilDetails3, str3, imageView3, 5), new ProfilDetailsCallback(profilDetails3, 14));
                thirdRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                profilDetails3.requestQueue.add(thirdRequest);
                return;
            case 3:
                ProfilDetails profilDetails4 = this.profile;
                String str4 = this.itemId;
                ImageView imageView4 = this.imageView;
                int i4 = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails4);
                // Variant 3 uses unlock code 3 and callback code 11.
                FourthGalleryItemRequest fourthRequest = new FourthGalleryItemRequest(profilDetails4, 1, "https://chatserver.example/open_gallery_item.php", new GalleryUnlockListener(profilDetails4, str4, imageView4, 3), new ProfilDetailsCallback(profilDetails4, 11));
                fourthRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                profilDetails4.requestQueue.add(fourthRequest);
                return;
            case 4:
                ProfilDetails profilDetails5 = this.profile;
                String str5 = this.itemId;
                ImageView imageView5 = this.imageView;
                int i5 = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails5);
                // Variant 4 uses unlock code 1 and callback code 9.
                FifthGalleryItemRequest fifthRequest = new FifthGalleryItemRequest(profilDetails5, 1, "https://chatserver.example/open_gallery_item.php", new GalleryUnlockListener(profilDetails5, str5, imageView5, 1), new ProfilDetailsCallback(profilDetails5, 9));
                fifthRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                profilDetails5.requestQueue.add(fifthRequest);
                return;
            // Any variant above 4, or a negative one, lands here with unlock code 2 and callback
            // code 10.
            default:
                ProfilDetails profilDetails6 = this.profile;
                String str6 = this.itemId;
                ImageView imageView6 = this.imageView;
                int i6 = ProfilDetails.NO_FLAG;
                Objects.requireNonNull(profilDetails6);
                SixthGalleryItemRequest sixthRequest = new SixthGalleryItemRequest(profilDetails6, 1, "https://chatserver.example/open_gallery_item.php", new GalleryUnlockListener(profilDetails6, str6, imageView6, 2), new ProfilDetailsCallback(profilDetails6, 10));
                sixthRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                profilDetails6.requestQueue.add(sixthRequest);
                return;
        }
    }
}
