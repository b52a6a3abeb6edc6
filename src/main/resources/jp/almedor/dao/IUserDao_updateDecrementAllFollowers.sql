UPDATE users SET followers = GREATEST(followers - 1, 0) WHERE user_id IN (:userIds)
