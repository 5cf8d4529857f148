/*
 * Serves two callers on the profile edit screen. As a carousel ViewListener it hands out the six
 * prebuilt image layouts by position, and as a Volley listener it handles a server reply chosen by
 * mode. Mode 1 passes the raw string to ProfilEdit.handleProfileResponse, mode 2 shows a success
 * toast, and any other mode treats the reply as a photo removal for the slot recorded in the
 * activity's imgStatus. Each reply is cast to String outside any try block, so a non-string
 * response throws out of onResponse.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.synnapps.carouselview.ViewListener;

import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.app.R;
import org.json.JSONObject;

public final class ProfileEditViewListener implements ViewListener, Response.Listener {
    public final ProfilEdit profileEdit;
    /**
     * Only onResponse reads it; setViewForPosition behaves the same whatever the mode.
     */
    public final int mode;

    public ProfileEditViewListener(ProfilEdit activity, int mode) {
        this.mode = mode;
        this.profileEdit = activity;
    }

    @Override
    public void onResponse(Object response) {
        switch (this.mode) {
            default: {
                ProfilEdit activity = this.profileEdit;
                String body = (String) response;
                // Parse errors and a missing data field are swallowed here without logging, unlike
                // mode 2, which prints the stack trace.
                try {
                    if (new JSONObject(body).getInt("data") == 1) {
                        // imgStatus holds the slot, 1 to 6, whose removal was requested. On
                        // success that slot returns to the placeholder image, its plus shows, its
                        // remove hides, and imgStatus goes back to 0. A value outside 1 to 6
                        // changes nothing, and a data value other than 1 leaves both the slot and
                        // imgStatus as they were.
                        switch (activity.imgStatus) {
                            case 1:
                                activity.imgStatus = 0;
                                activity.photo1.setImageResource(R.drawable.profile_image);
                                activity.plus1.setVisibility(View.VISIBLE);
                                activity.remove1.setVisibility(View.GONE);
                                break;
                            case 2:
                                activity.imgStatus = 0;
                                activity.photo2.setImageResource(R.drawable.profile_image);
                                activity.plus2.setVisibility(View.VISIBLE);
                                activity.remove2.setVisibility(View.GONE);
                                break;
                            case 3:
                                activity.imgStatus = 0;
                                activity.photo3.setImageResource(R.drawable.profile_image);
                                activity.plus3.setVisibility(View.VISIBLE);
                                activity.remove3.setVisibility(View.GONE);
                                break;
                            case 4:
                                activity.imgStatus = 0;
                                activity.photo4.setImageResource(R.drawable.profile_image);
                                activity.plus4.setVisibility(View.VISIBLE);
                                activity.remove4.setVisibility(View.GONE);
                                break;
                            case 5:
                                activity.imgStatus = 0;
                                activity.photo5.setImageResource(R.drawable.profile_image);
                                activity.plus5.setVisibility(View.VISIBLE);
                                activity.remove5.setVisibility(View.GONE);
                                break;
                            case 6:
                                activity.imgStatus = 0;
                                activity.photo6.setImageResource(R.drawable.profile_image);
                                activity.plus6.setVisibility(View.VISIBLE);
                                activity.remove6.setVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (Exception ignored) {

                }
                break;
            }
            case 1: {
                // Delegates the whole profile reply to a static method on the activity, which
                // receives both the activity and the body.
                ProfilEdit.handleProfileResponse(this.profileEdit, (String) response);
                break;
            }
            case 2: {
                ProfilEdit activity = this.profileEdit;
                String body = (String) response;
                try {
                    // Any data value other than 1 passes silently with no toast.
                    if (new JSONObject(body).getInt("data") == 1)
                        Toast.makeText(activity, activity.getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public View setViewForPosition(int position) {
        ProfilEdit activity = this.profileEdit;
        View v = null;
        // Page positions 0 to 5 map to imgLayout1 through imgLayout6; any other position leaves v
        // null when getParent is called.
        switch (position) {
            case 0:
                v = activity.imgLayout1;
                break;
            case 1:
                v = activity.imgLayout2;
                break;
            case 2:
                v = activity.imgLayout3;
                break;
            case 3:
                v = activity.imgLayout4;
                break;
            case 4:
                v = activity.imgLayout5;
                break;
            case 5:
                v = activity.imgLayout6;
                break;
        }
        // A View can have only one parent, so the layout is detached from its current parent
        // before the carousel adds it; adding it while still attached would throw
        // IllegalStateException.
        if (v.getParent() != null)
            ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }
}
