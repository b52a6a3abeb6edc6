-- replies to the user
SELECT * FROM statuses s WHERE s.reference_sender_id = :userId AND s.remove = FALSE
ORDER BY s.sent_time DESC, s.status_id DESC
LIMIT :limit OFFSET :offset
