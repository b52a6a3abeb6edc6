UPDATE devices SET address = :device.address, availability = :device.availability, type = :device.type
WHERE user_id = :device.userId
