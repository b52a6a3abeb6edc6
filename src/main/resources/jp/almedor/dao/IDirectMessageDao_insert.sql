INSERT INTO direct_messages (text, recipient_id, sender_id, sent_time, source, sent, inbox)
VALUES (:text, :recipientId, :senderId, :sentTime, :source, :sent, :inbox)
