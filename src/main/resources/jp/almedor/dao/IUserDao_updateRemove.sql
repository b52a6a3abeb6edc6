UPDATE users SET remove = :remove, modified_time = :modifiedTime WHERE user_id IN (:userIds)
