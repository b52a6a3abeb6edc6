DELETE FROM devices WHERE user_id = :userId
