-- the users whom any of :userIds follow have that many fewer followers
UPDATE users SET followers = GREATEST(followers - (SELECT COUNT(*) FROM friendships f
	WHERE f.passive_id = users.user_id AND f.active_id IN (:userIds)), 0)
WHERE user_id IN (SELECT passive_id FROM friendships WHERE active_id IN (:userIds))
