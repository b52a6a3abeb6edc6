UPDATE devices SET address = :device.address, availability = :device.availability, type = :device.type
WHERE device_id = :device.deviceId
