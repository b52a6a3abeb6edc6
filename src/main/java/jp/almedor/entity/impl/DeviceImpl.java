package jp.almedor.entity.impl;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;
import jp.almedor.entity.IDevice;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

/**
 * Entity mapped to the devices table: a user's IM address. Availability and type are stored as
 * their ids, and the typed accessors read and write those same ids, so the two forms never
 * differ. A device is activated once it has left INACTIVATION.
 */
@Bean(table = "devices")
public class DeviceImpl
		implements IDevice {

	/** @see #getDeviceId() */
	long deviceId_;

	/** @see #getUserId() */
	long userId_;

	/** @see #getAddress() */
	String address_;

	/** @see #getAvailability() */
	int availability_;

	/** @see #getType() */
	int type_;

	/**
	 * デバイスIDを返します。
	 *
	 * @return デバイスID
	 */
	@Id(IdType.IDENTITY)
	public long getDeviceId() {
		return deviceId_;
	}

	/**
	 * デバイスIDを設定します。
	 *
	 * @param deviceId デバイスID
	 */
	public void setDeviceId(long deviceId) {
		this.deviceId_ = deviceId;
	}

	/**
	 * 所有するユーザーのIDを返します。
	 *
	 * @return 所有するユーザーのID
	 */
	public long getUserId() {
		return userId_;
	}

	/**
	 * 所有するユーザーのIDを設定します。
	 *
	 * @param userId 所有するユーザーのID
	 */
	public void setUserId(long userId) {
		this.userId_ = userId;
	}

	/**
	 * IMのアドレスを返します。
	 *
	 * @return IMのアドレス
	 */
	public String getAddress() {
		return address_;
	}

	/**
	 * IMのアドレスを設定します。
	 *
	 * @param address IMのアドレス
	 */
	public void setAddress(String address) {
		this.address_ = address;
	}

	/**
	 * 通知状態のIDを返します。
	 *
	 * @return 通知状態のID
	 */
	public int getAvailability() {
		return availability_;
	}

	/**
	 * 通知状態のIDを設定します。
	 *
	 * @param availability 通知状態のID
	 */
	public void setAvailability(int availability) {
		this.availability_ = availability;
	}

	/**
	 * 通知状態を返します。
	 *
	 * @return 通知状態（IDに該当がなければnull）
	 */
	public AvailabilityType getAvailabilityType() {
		return AvailabilityType.find(availability_);
	}

	/**
	 * 通知状態を設定します。
	 *
	 * @param availabilityType 通知状態
	 */
	public void setAvailabilityType(AvailabilityType availabilityType) {
		this.availability_ = availabilityType.getId();
	}

	/**
	 * True once the device has left INACTIVATION, that is once its address has sent the release
	 * key.
	 *
	 * @return 有効化されているかどうか
	 */
	public boolean isActivation() {
		return getAvailabilityType() != AvailabilityType.INACTIVATION;
	}

	/**
	 * Activating an inactivated device turns notices ON; an activated one keeps its ON or OFF.
	 * Deactivating puts the device back to INACTIVATION.
	 *
	 * @param activation 有効化するかどうか
	 */
	public void setActivation(boolean activation) {
		if (!activation) {
			setAvailabilityType(AvailabilityType.INACTIVATION);
		} else if (!isActivation()) {
			setAvailabilityType(AvailabilityType.ON);
		}
	}

	/**
	 * デバイスの種類のIDを返します。
	 *
	 * @return デバイスの種類のID
	 */
	public int getType() {
		return type_;
	}

	/**
	 * デバイスの種類のIDを設定します。
	 *
	 * @param type デバイスの種類のID
	 */
	public void setType(int type) {
		this.type_ = type;
	}

	/**
	 * デバイスの種類を返します。
	 *
	 * @return デバイスの種類（IDに該当がなければnull）
	 */
	public DeviceType getDeviceType() {
		return DeviceType.find(type_);
	}

	/**
	 * デバイスの種類を設定します。
	 *
	 * @param deviceType デバイスの種類
	 */
	public void setDeviceType(DeviceType deviceType) {
		this.type_ = deviceType.getId();
	}
}
