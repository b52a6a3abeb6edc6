DELETE FROM devices WHERE device_id = :deviceId
