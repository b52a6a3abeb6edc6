-- the recipient's copy; a copy already removed or another's counts 0
UPDATE direct_messages SET inbox = FALSE WHERE direct_message_id = :directMessageId AND inbox = TRUE
	AND recipient_id = :recipientId
