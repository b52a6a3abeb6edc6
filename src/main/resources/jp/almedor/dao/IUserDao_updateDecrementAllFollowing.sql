-- the users who follow any of :userIds follow that many fewer
UPDATE users SET following = GREATEST(following - (SELECT COUNT(*) FROM friendships f
	WHERE f.active_id = users.user_id AND f.passive_id IN (:userIds)), 0)
WHERE user_id IN (SELECT active_id FROM friendships WHERE passive_id IN (:userIds))
