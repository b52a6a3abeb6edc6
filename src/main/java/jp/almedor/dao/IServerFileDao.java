/*
 * S2Dao interface for ServerFileImpl metadata rows, looked up singly or as a batch by id.
 */
package jp.almedor.dao;

import jp.almedor.entity.IServerFile;
import jp.almedor.entity.impl.ServerFileImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = ServerFileImpl.class)
public interface IServerFileDao {

    public int insert(IServerFile serverFile);

    /**
     * Deletes by an id array and returns an int count.
     */
    @Arguments({ "serverFileIds" })
    public int deleteAll(long[] serverFileIds);

    @Arguments({ "serverFileId" })
    public IServerFile find(long serverFileId);

    /**
     * The same id array is paged by offset and limit.
     */
    @Arguments( { "serverFileIds", "offset", "limit" })
    public IServerFile[] findAll(long[] serverFileIds, int offset, int limit);
}
