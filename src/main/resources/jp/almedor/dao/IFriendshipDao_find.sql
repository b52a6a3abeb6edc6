SELECT * FROM friendships WHERE active_id = :activeId AND passive_id = :passiveId
ORDER BY friendship_id
LIMIT 1
