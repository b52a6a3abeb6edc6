SELECT * FROM friendships WHERE passive_id = :passiveId AND active_id IN (:activeIds)
ORDER BY friendship_id DESC
LIMIT :limit OFFSET :offset
