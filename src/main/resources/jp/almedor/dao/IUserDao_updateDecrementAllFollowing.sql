UPDATE users SET following = GREATEST(following - 1, 0) WHERE user_id IN (:userIds)
