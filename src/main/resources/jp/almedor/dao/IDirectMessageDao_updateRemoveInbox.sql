-- the recipient's copy; a copy already removed counts 0
UPDATE direct_messages SET inbox = FALSE WHERE direct_message_id = :directMessageId AND inbox = TRUE
