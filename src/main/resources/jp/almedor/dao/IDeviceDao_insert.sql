INSERT INTO devices (user_id, address, availability, type)
VALUES (:userId, :address, :availability, :type)
