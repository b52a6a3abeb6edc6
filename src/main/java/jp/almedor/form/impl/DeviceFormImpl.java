/*
 * Struts form bean holding an address, a phase and two enum choices, device and availability. Each
 * choice is set from a string through its enum's find method and read back as a string through
 * getKey. When nothing is stored, the getters fall back to DeviceType.UNKNOWN and
 * AvailabilityType.ON, so the string getters never dereference null.
 */
package jp.almedor.form.impl;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;
import jp.almedor.form.IDeviceForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

@StrutsActionForm(name = "deviceForm")
public class DeviceFormImpl implements IDeviceForm {

	String address_;

	DeviceType deviceType_;

	AvailabilityType availabilityType_;

	/**
	 * Starts at 0 until setPhase is called.
	 */
	int phase_;

	public String getAddress() {
		return address_;
	}

	public void setAddress(String address) {
		address_ = address;
	}

	public String getDevice() {
		DeviceType deviceType = getDeviceType();
		return deviceType.getKey();
	}

	public void setDevice(String device) {
		// If find returns null, the stored device is cleared and getDeviceType reports UNKNOWN.
		DeviceType deviceType = DeviceType.find(device);
		setDeviceType(deviceType);
	}

	public DeviceType getDeviceType() {
		return deviceType_ == null ? DeviceType.UNKNOWN : deviceType_;
	}

	/**
	 * Package-private; the interface exposes only the string setter.
	 */
	void setDeviceType(DeviceType deviceType) {
		deviceType_ = deviceType;
	}

	public String getAvailability() {
		AvailabilityType availabilityType = getAvailabilityType();
		return availabilityType.getKey();
	}

	public void setAvailability(String availability) {
		// If find returns null, the stored availability is cleared and getAvailabilityType reports
		// ON.
		AvailabilityType availabilityType = AvailabilityType.find(availability);
		setAvailabilityType(availabilityType);
	}

	public AvailabilityType getAvailabilityType() {
		return availabilityType_ == null ? AvailabilityType.ON : availabilityType_;
	}

	/**
	 * Package-private, like setDeviceType, so outside the package availability is set only through
	 * its string form.
	 */
	void setAvailabilityType(AvailabilityType availabilityType) {
		availabilityType_ = availabilityType;
	}

	public int getPhase() {
		return phase_;
	}

	public void setPhase(int phase) {
		phase_ = phase;
	}

}
