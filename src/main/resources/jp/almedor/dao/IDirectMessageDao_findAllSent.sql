SELECT * FROM direct_messages
WHERE sender_id = :senderId AND sent = TRUE
ORDER BY sent_time DESC, direct_message_id DESC
LIMIT :limit OFFSET :offset
