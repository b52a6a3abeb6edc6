/*
 * S2Dao interface for MimeTypeImpl rows, each pairing a file extension with a MIME type string.
 */
package jp.almedor.dao;

import jp.almedor.entity.IMimeType;
import jp.almedor.entity.impl.MimeTypeImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = MimeTypeImpl.class)
public interface IMimeTypeDao {

    public int insert(IMimeType mimeType);

    /**
     * The ids are bound as one array, and unlike most deletes in these DAOs no count is returned.
     */
    @Arguments({ "mimeTypeIds" })
    public void deleteByIds(long[] mimeTypeIds);

    public void update(IMimeType mimeType);

    /**
     * offset and limit are long here, where the other DAOs page with int.
     */
    @Arguments({ "offset", "limit" })
    public IMimeType[] findAll(long offset, long limit);

    /**
     * The argument is bound under the name extension, not name.
     */
    @Arguments( { "extension" })
    public IMimeType findByName(String extension);
}
