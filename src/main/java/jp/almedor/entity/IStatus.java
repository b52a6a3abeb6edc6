/*
 * Status post with body, source, sender, sent time, open and remove flags. It can reference
 * another status and its sender, and hold the loaded favorite and user objects.
 */
package jp.almedor.entity;

public interface IStatus {

    void setBody(String body);

    String getBody();

    String getSource();

    void setSource(String source);

    /**
     * A reference is stored as two ids, the referenced status and its sender, with referenceSender
     * holding the loaded user.
     */
    long getReferenceId();

    void setReferenceId(long referenceId);

    long getReferenceSenderId();

    void setReferenceSenderId(long referenceSenderId);

    long getSenderId();

    void setSenderId(long senderId);

    long getSentTime();

    void setSentTime(long sentTime);

    void setStatusId(long statusId);

    long getStatusId();

    boolean isOpen();

    void setOpen(boolean open);

    /**
     * The remove flag pairs with IStatusDao.updateRemove.
     */
    boolean isRemove();

    void setRemove(boolean remove);

    void setFavorite(IFavorite favorite);

    IFavorite getFavorite();

    void setSender(IUser sender);

    IUser getSender();

    void setReferenceSender(IUser referenceSender);

    IUser getReferenceSender();
}
