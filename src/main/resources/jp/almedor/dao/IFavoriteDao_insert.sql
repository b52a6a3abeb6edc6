INSERT INTO favorites (status_id, user_id, created_time)
VALUES (:statusId, :userId, :createdTime)
