/*
 * Runnable that fills a ProfileFragment's views with a name, photo and location, and wires the
 * visitors and likes rows to ProfileClickListener. run uses the fragment's view fields directly,
 * so onCreateView must have set them first.
 */
package app.chat;

import com.bumptech.glide.Glide;

import cymenia.chat.dating.app.R;

public final class ProfileBindTask implements Runnable {
    public final ProfileFragment fragment;
    public final String name;
    public final String photoUrl;
    public final int position;
    public final String country;
    public final String city;

    @Override
    public final void run() {
        ProfileFragment fragment = this.fragment;
        String name = this.name;
        String photoUrl = this.photoUrl;
        int position = this.position;
        String country = this.country;
        String city = this.city;

        fragment.nameView.setText(name);

        // An empty URL shows the bundled profile_image drawable instead of a Glide load.
        if (photoUrl.length() > 0) {
            Glide.with(fragment.photoView).load(photoUrl).centerCrop().into(fragment.photoView);
        } else
            fragment.photoView.setImageResource(R.drawable.profile_image);

        // position becomes the listener's mode, so only a position of 1 opens the lists; the last
        // argument picks visitors (0) or likes (1).
        fragment.lastViewsLayout.setOnClickListener(new ProfileClickListener(fragment, position, 0));

        fragment.likesLayout.setOnClickListener(new ProfileClickListener(fragment, position, 1));

        // An empty country leaves the location text unchanged; a null country or city throws on
        // length() and is caught here.
        try {
            if (country.length() > 0) {
                if (city.length() > 0) {
                    fragment.locationView.setText(country + ", " + city);
                } else {
                    fragment.locationView.setText(country);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProfileBindTask(ProfileFragment fragment, String name, String photoUrl, int position, String country, String city) {
        this.fragment = fragment;
        this.name = name;
        this.photoUrl = photoUrl;
        this.position = position;
        this.country = country;
        this.city = city;
    }
}
