package app.model;

/**
 * One conversation of the chat list: the partner's name, image and account type, the last
 * message with its date, read status and type, both user ids and the partner's push id and
 * language.
 */
public class MessageModel {
    public String name, image, message, uniqid, type, date, firebaseId, language;
    public int status, receiverId, messageType, senderId, bot;

    public MessageModel(String id, String name, String image, String message, String uniqid, String type, String date,
                        int status, int receiverId, int messageType, int senderId, String firebaseId, String language, int bot) {
        this.name = name;
        this.image = image;
        this.message = message;
        this.uniqid = uniqid;
        this.type = type;
        this.date = date;
        this.status = status;
        this.receiverId = receiverId;
        this.messageType = messageType;
        this.senderId = senderId;
        this.firebaseId = firebaseId;
        this.language = language;
        this.bot = bot;
    }
}
