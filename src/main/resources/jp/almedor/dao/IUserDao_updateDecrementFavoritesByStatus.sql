-- every user who has the status among their favorites
UPDATE users SET favorites = GREATEST(favorites - 1, 0)
WHERE user_id IN (SELECT user_id FROM favorites WHERE status_id = :statusId)
