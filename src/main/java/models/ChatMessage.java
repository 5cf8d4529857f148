package models;

/**
 * One message of an open chat (GetMessages rows and socket messages). The chat adapter shows
 * text (the message's clock time) under the bubble, caption (the message itself) in a text
 * bubble when isImage is 1, and imageName as a photo otherwise.
 */
public class ChatMessage {
    public int showDate, senderId, isImage;
    public String date, text, caption, imageName, avatarUrl, mediaType;

    public ChatMessage(String id, String msg, String date, String dateClock, String img, int sender, int receiver, int type,
                       String sImg, String rImg, String sType, String rType, int dateStatu, int action) {
        this.showDate = dateStatu;
        this.date = date;
        this.senderId = sender;
        this.text = dateClock;
        this.isImage = type;
        this.caption = msg;
        this.imageName = img;
        this.avatarUrl = sImg;
        this.mediaType = sType;
    }
}
