-- public timeline: open statuses of everyone
SELECT * FROM statuses s WHERE s.remove = FALSE AND s.open = TRUE
ORDER BY s.sent_time DESC, s.status_id DESC
LIMIT :limit OFFSET :offset
