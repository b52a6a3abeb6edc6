/*
 * S2Dao interface for DirectMessageImpl rows; the inbox and sent sides are read and removed
 * separately, keyed by recipient or by sender.
 */
package jp.almedor.dao;

import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.impl.DirectMessageImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = DirectMessageImpl.class)
public interface IDirectMessageDao {

    public int insert(IDirectMessage directMessage);

    /**
     * Both ids are bound, so the update is tied to one message for one recipient; the int result
     * is the count S2Dao reports for the update.
     */
    @Arguments({ "directMessageId", "recipientId" })
    public int updateRemoveInbox(long directMessageId, long recipientId);

    @Arguments({ "directMessageId", "senderId" })
    public int updateRemoveSent(long directMessageId, long senderId);

    /**
     * offset and limit page the result, which comes back as an array rather than a List.
     */
    @Arguments({ "recipientId", "offset", "limit" })
    public IDirectMessage[] findAllInbox(long recipientId, int offset, int limit);

    @Arguments({ "senderId", "offset", "limit" })
    public IDirectMessage[] findAllSent(long senderId, int offset, int limit);

    /**
     * No parameters are bound, so any row selection for this delete must come from its SQL alone.
     */
    public int delete();
}
