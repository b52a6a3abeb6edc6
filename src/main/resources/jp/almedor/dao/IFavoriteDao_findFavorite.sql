SELECT * FROM favorites WHERE status_id = :statusId AND user_id = :userId
ORDER BY favorite_id
LIMIT 1
