package app.callbacks;

import android.view.View;

import cymenia.chat.dating.MessageDetails;

import models.ChatMessage;

/**
 * Shows a message image full-size. Both modes do the same thing, so mode never changes the result.
 */
public final class MessageImageClickListener implements View.OnClickListener {
    public final int mode;
    public final MessageDetails.MessageAdapter details;
    public final ChatMessage message;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Keeps the image view's bounds matched to the image's aspect ratio.
                details.outer.fullImage.setAdjustViewBounds(true);
                // 0 is View.VISIBLE. The image name is appended as-is to the fixed message-image
                // path.
                details.outer.fullImageBox.setVisibility(0);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                        .with(details.outer.fullImage)
                        .load("https://api.example/assets/img/msg/" + message.imageName)
                        .centerCrop()
                ).into(details.outer.fullImage);
                return;
            default:
                details.outer.fullImage.setAdjustViewBounds(true);
                details.outer.fullImageBox.setVisibility(0);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                        .with(details.outer.fullImage)
                        .load("https://api.example/assets/img/msg/" + message.imageName)
                        .centerCrop()
                ).into(details.outer.fullImage);
                return;
        }
    }

    public MessageImageClickListener(MessageDetails.MessageAdapter _details, ChatMessage _message, int _i) {
        mode = _i;
        details = _details;
        message = _message;
    }
}
