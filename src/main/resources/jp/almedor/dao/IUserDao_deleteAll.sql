DELETE FROM users WHERE user_id IN (:userIds)
