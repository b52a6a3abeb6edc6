-- the latest status of the user replied to
SELECT * FROM statuses s WHERE s.sender_id = :userId AND s.remove = FALSE
ORDER BY s.sent_time DESC, s.status_id DESC
LIMIT 1
