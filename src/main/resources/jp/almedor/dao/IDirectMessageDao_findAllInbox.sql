SELECT * FROM direct_messages
WHERE recipient_id = :recipientId AND inbox = TRUE
ORDER BY sent_time DESC, direct_message_id DESC
LIMIT :limit OFFSET :offset
