/*
 * S2Dao maps this interface to DeviceImpl beans and supplies each method at runtime, binding each
 * parameter to SQL under the name given in @Arguments.
 */
package jp.almedor.dao;

import jp.almedor.entity.IDevice;
import jp.almedor.entity.impl.DeviceImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = DeviceImpl.class)
public interface IDeviceDao {

    public void insert(IDevice device);

    @Arguments({ "device" })
    public int update(IDevice device);

    @Arguments({ "device" })
    public int updateByUser(IDevice device);

    @Arguments({ "deviceId" })
    public int delete(long deviceId);

    @Arguments({ "userId" })
    public int deleteByUser(long userId);
}
