/*
 * Declares an address, an integer phase, and device and availability choices. Each choice is given
 * as a string, and its enum form has only a getter.
 */
package jp.almedor.form;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;

public interface IDeviceForm {

	String getAddress();

	void setAddress(String address);

	String getDevice();

	void setDevice(String device);

	DeviceType getDeviceType();

	String getAvailability();

	void setAvailability(String availability);

	AvailabilityType getAvailabilityType();

	int getPhase();

	void setPhase(int phase);

}
