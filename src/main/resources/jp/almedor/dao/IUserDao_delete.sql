DELETE FROM users WHERE user_id = :userId
