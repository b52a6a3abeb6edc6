/*
 * Direct message from a sender to a recipient, with separate inbox and sent flags, the sent time,
 * source and text, and an optional loaded sender user.
 */
package jp.almedor.entity;

public interface IDirectMessage {

    long getDirectMessageId();

    void setDirectMessageId(long directMessageId);

    /**
     * inbox and sent are two flags, so each side of a message can change on its own; the DAO
     * removes them through separate updates.
     */
    boolean isInbox();

    void setInbox(boolean inbox);

    long getRecipientId();

    void setRecipientId(long recipientId);

    long getSenderId();

    void setSenderId(long senderId);

    boolean isSent();

    void setSent(boolean sent);

    long getSentTime();

    void setSentTime(long sentTime);

    String getSource();

    void setSource(String source);

    String getText();

    void setText(String text);

    /**
     * Holds the full sender user beside the bare senderId.
     */
    IUser getSender();

    void setSender(IUser sender);
}
