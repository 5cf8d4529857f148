package models;

/**
 * One message of an open chat (GetMessages rows and socket messages). The chat adapter shows
 * time (the message's clock time) under the bubble, message in a text bubble when type is 1, and
 * imageName as a photo otherwise; senderType is the sender's account type.
 */
public class ChatMessage {
    public int showDate, senderId, type;
    public String date, time, message, imageName, avatarUrl, senderType;

    public ChatMessage(String id, String msg, String date, String dateClock, String img, int sender, int receiver, int type,
                       String sImg, String rImg, String sType, String rType, int dateStatus, int action) {
        this.showDate = dateStatus;
        this.date = date;
        this.senderId = sender;
        this.time = dateClock;
        this.type = type;
        this.message = msg;
        this.imageName = img;
        this.avatarUrl = sImg;
        this.senderType = sType;
    }
}
