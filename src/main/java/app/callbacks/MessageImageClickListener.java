/*
 * Opens the full-size image overlay for one chat message. The image view is set to resize to the
 * picture and the overlay is shown (0 is View.VISIBLE). Glide then loads the message's image by
 * name into the view, center-cropped. Both switch branches are the same, so mode has no effect.
 */
package app.callbacks;

import android.view.View;

import cymenia.chat.dating.MessageDetails;

import models.ChatMessage;

public final class MessageImageClickListener implements View.OnClickListener {
    public final int mode;
    public final MessageDetails.MessageAdapter adapter;
    public final ChatMessage message;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Adjusting view bounds lets the view take the loaded image's aspect ratio.
                adapter.outer.fullImage.setAdjustViewBounds(true);
                adapter.outer.fullImageBox.setVisibility(0);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                        .with(adapter.outer.fullImage)
                        .load("https://api.example/assets/img/msg/" + message.imageName)
                        .centerCrop()
                ).into(adapter.outer.fullImage);
                return;
            default:
                adapter.outer.fullImage.setAdjustViewBounds(true);
                adapter.outer.fullImageBox.setVisibility(0);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                        .with(adapter.outer.fullImage)
                        .load("https://api.example/assets/img/msg/" + message.imageName)
                        .centerCrop()
                ).into(adapter.outer.fullImage);
                return;
        }
    }

    public MessageImageClickListener(MessageDetails.MessageAdapter messageAdapter, ChatMessage chatMessage, int variant) {
        mode = variant;
        adapter = messageAdapter;
        message = chatMessage;
    }
}
