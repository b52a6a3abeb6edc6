/*
 * Device record tied to a user. It stores availability and type both as raw ints and as the
 * AvailabilityType and DeviceType enums, plus an address and an activation flag.
 */
package jp.almedor.entity;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;

public interface IDevice {

    boolean isActivation();

    void setActivation(boolean activation);

    String getAddress();

    void setAddress(String address);

    /**
     * The int and enum accessors for availability, and likewise for type below, are separate
     * methods; nothing in this interface ties one to the other.
     */
    int getAvailability();

    void setAvailability(int availability);

    AvailabilityType getAvailabilityType();

    void setAvailabilityType(AvailabilityType availabilityType);

    int getType();

    void setType(int type);

    DeviceType getDeviceType();

    void setDeviceType(DeviceType deviceType);

    long getDeviceId();

    void setDeviceId(long deviceId);

    long getUserId();

    void setUserId(long userId);
}
