SELECT s.* FROM statuses s
WHERE s.remove = FALSE
	AND s.status_id IN (SELECT f.status_id FROM favorites f WHERE f.user_id = :userId)
ORDER BY s.sent_time DESC, s.status_id DESC
LIMIT :limit OFFSET :offset
