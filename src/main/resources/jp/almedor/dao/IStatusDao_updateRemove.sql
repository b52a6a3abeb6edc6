UPDATE statuses SET remove = TRUE WHERE status_id = :statusId AND remove = FALSE
