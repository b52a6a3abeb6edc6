-- the sender's copy; a copy already removed or another's counts 0
UPDATE direct_messages SET sent = FALSE WHERE direct_message_id = :directMessageId AND sent = TRUE
	AND sender_id = :senderId
