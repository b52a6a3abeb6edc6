SELECT * FROM friendships WHERE active_id = :activeId AND passive_id IN (:passiveIds)
ORDER BY friendship_id DESC
LIMIT :limit OFFSET :offset
