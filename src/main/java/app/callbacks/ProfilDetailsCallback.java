/*
 * Serves the profile screen as image source, tap handler, network listener and action handler,
 * picking its behaviour by kind. The carousel methods use Glide to load entries of imageUrls into
 * each slide or into the full-screen preview. onResponse hands kind 2 replies to ProfilDetails,
 * treats kind 4 as the reply to an Instagram unlock and any other kind as the reply to a WhatsApp
 * unlock. It then shows either a success bar that reveals a text view or a low-balance bar whose
 * buy action opens MessageMarket. Network errors of every kind end in a toast.
 */
package app.callbacks;

import org.aviran.cookiebar2.CookieBar;
import org.aviran.cookiebar2.OnActionClickListener;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import cymenia.chat.dating.MessageMarket;
import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.app.R;

import org.json.JSONObject;

import org.json.JSONException;

public final class ProfilDetailsCallback implements ImageListener, ImageClickListener,
            Response.Listener, Response.ErrorListener, OnActionClickListener  {
        public final int kind;
        public final ProfilDetails details;

        /**
         * The switch has only a default branch, so every kind keeps the given activity.
         */
        public ProfilDetailsCallback(ProfilDetails activity, int kind) {
            this.kind = kind;
            switch (this.kind) {
                default:
                    this.details = activity;
                    break;
            }
        }

        /**
         * The carousel asks for each slide by position, which indexes imageUrls, so the carousel's
         * page count must not exceed the list size. profile_image is shown while loading and on
         * failure, and centerCrop fills the slide.
         */
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Glide.with(imageView).load(this.details.imageUrls.get(position)).placeholder(R.drawable.profile_image).error(R.drawable.profile_image).centerCrop().into(imageView);
        }

        /**
         * position comes from the tapped slide and indexes imageUrls, so the preview shows the
         * same image that setImageForPosition put on that slide.
         */
        @Override
        public void onClick(int position) {
            // Both branches are the same: they show the preview layout and load the tapped image
            // into fullImage.
            switch (this.kind) {
                case 1:
                    this.details.fullImageBox.setVisibility(View.VISIBLE);
                    Glide.with(this.details.fullImage).load(this.details.imageUrls.get(position)).centerCrop().into(this.details.fullImage);
                    break;
                default:
                    this.details.fullImageBox.setVisibility(View.VISIBLE);
                    Glide.with(this.details.fullImage).load(this.details.imageUrls.get(position)).centerCrop().into(this.details.fullImage);
                    break;
            }
        }

        /**
         * Every branch casts the reply to String. Kinds other than 2 and 4 all run the WhatsApp
         * branch.
         */
        @Override
        public void onResponse(Object response) {
            switch (this.kind) {
                case 2:
                    // Kind 2 hands the raw String body to ProfilDetails.handleProfileResponse.
                    ProfilDetails.handleProfileResponse(this.details, (String) response);
                    break;
                case 4:
                    String response2 = (String) response;
                    try {
                        // The status field decides the outcome; a status outside these three cases
                        // changes nothing on screen.
                        String respo2 = new JSONObject(response2).get("status").toString();
                        switch (respo2) {
                            case "success":
                                // Title and message are passed as resource ids, and the bar closes
                                // after 3000 milliseconds.
                                CookieBar.Builder builder2 = CookieBar.build(this.details);
                                builder2.setTitle(R.string.successful_transaction);
                                builder2.setBackgroundColor(R.color.sub_color_light);
                                builder2.setTitleColor(R.color.item_color);
                                builder2.setMessageColor(R.color.colorBlackLight);
                                builder2.setMessage(R.string.instagram_account_is_opened);
                                builder2.setCookiePosition(48);
                                builder2.setDuration(3000);
                                builder2.show();
                                // instagramText2 is hidden and instagramText shown, so the view
                                // changes without reloading the profile.
                                this.details.instagramText2.setVisibility(View.GONE);
                                this.details.instagramText.setVisibility(View.VISIBLE);
                                break;
                            case "invalid_request":
                                // The raw status string is used as the toast text.
                                Toast.makeText(this.details, respo2, Toast.LENGTH_SHORT).show();
                                break;
                            case "error":
                                // The buy action uses kind 15, which onClick() sends to
                                // MessageMarket like every other kind.
                                CookieBar.Builder builder = CookieBar.build(details);
                                builder.setTitle(R.string.insufficient_diamond_balance);
                                builder.setBackgroundColor(R.color.sub_color_light);
                                builder.setTitleColor(R.color.item_color);
                                builder.setMessageColor(R.color.colorBlackLight);
                                builder.setMessage(R.string.to_view_the_instagram_account_you_need_50_diamonds_or_a_premium_membership_please_make_a_top_up_or_upgrade_to_premium);
                                builder.setCookiePosition(48);
                                builder.setActionColor(R.color.item_color);
                                builder.setAction(R.string.buy, new ProfilDetailsCallback(details, 15));
                                builder.setDuration(3000);
                                builder.show();
                                break;
                        }
                    } catch (JSONException e) {
                        // Parse errors go to ErrorToast.showError with 0 rather than to a local toast.
                        ErrorToast.showError(e, this.details, 0);
                    }
                    break;
                default:
                    String response3 = (String) response;
                    try {
                        // This uses the same status handling as kind 4, with the WhatsApp texts
                        // and the phoneText views.
                        String respo3 = new JSONObject(response3).get("status").toString();
                        switch (respo3) {
                            case "error":
                                CookieBar.Builder builder = CookieBar.build(this.details);
                                builder.setTitle(R.string.insufficient_diamond_balance);
                                builder.setBackgroundColor(R.color.sub_color_light);
                                builder.setTitleColor(R.color.item_color);
                                builder.setMessageColor(R.color.colorBlackLight);
                                builder.setMessage(R.string.to_view_the_whatsapp_number_you_need_50_diamonds_or_a_premium_membership_please_make_a_top_up_or_upgrade_to_premium);
                                builder.setCookiePosition(48);
                                builder.setActionColor(R.color.item_color);
                                // Kind 13 marks this bar's buy action, and onClick sends it to
                                // MessageMarket.
                                builder.setAction(R.string.buy, new ProfilDetailsCallback(this.details, 13));
                                builder.setDuration(3000);
                                builder.show();
                                break;
                            case "success":
                                CookieBar.Builder builder2 = CookieBar.build(this.details);
                                builder2.setTitle(R.string.successful_transaction);
                                builder2.setBackgroundColor(R.color.sub_color_light);
                                builder2.setTitleColor(R.color.item_color);
                                builder2.setMessageColor(R.color.colorBlackLight);
                                builder2.setMessage(R.string.whatsapp_number_is_opened);
                                builder2.setCookiePosition(48);
                                builder2.setDuration(3000L);
                                builder2.show();
                                // phoneText2 is hidden and phoneText shown only on success; on
                                // error both stay as they were.
                                this.details.phoneText2.setVisibility(View.GONE);
                                this.details.phoneText.setVisibility(View.VISIBLE);
                                break;
                            // Any status other than error, success or invalid_request is ignored.
                            case "invalid_request":
                                Toast.makeText(this.details, respo3, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (JSONException e) {
                        ErrorToast.showError(e, this.details, 0);
                    }
                    break;
            }
        }

        /**
         * Every listed kind and the default show the same toast with the error's message, so the
         * kind changes nothing here.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            switch (this.kind) {
                case 5:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         * Kinds 13 and 15 come from the low-balance bars above. All kinds, listed or not, open
         * MessageMarket from the profile screen.
         */
        @Override
        public void onClick() {
            switch (this.kind) {
                case 13:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                case 15:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                case 16:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                case 17:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                case 18:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                case 19:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                case 20:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                default:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
            }
        }
    }
