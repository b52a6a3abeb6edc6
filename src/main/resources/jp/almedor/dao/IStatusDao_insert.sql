INSERT INTO statuses (body, source, reference_id, reference_sender_id, sender_id, sent_time, open, remove)
VALUES (:body, :source, :referenceId, :referenceSenderId, :senderId, :sentTime, :open, :remove)
