SELECT * FROM statuses WHERE status_id = :statusId AND remove = FALSE
