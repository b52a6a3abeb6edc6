DELETE FROM favorites WHERE status_id = :statusId AND user_id = :userId
