SELECT * FROM favorites WHERE user_id = :userId AND status_id IN (:statusIds)
ORDER BY favorite_id
LIMIT :limit
