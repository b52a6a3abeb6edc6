-- messages removed from both the inbox and the sent box
DELETE FROM direct_messages WHERE inbox = FALSE AND sent = FALSE
