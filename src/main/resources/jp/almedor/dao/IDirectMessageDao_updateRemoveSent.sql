-- the sender's copy; a copy already removed counts 0
UPDATE direct_messages SET sent = FALSE WHERE direct_message_id = :directMessageId AND sent = TRUE
