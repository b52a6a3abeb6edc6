UPDATE users SET replies = :repliesType.id, modified_time = :modifiedTime WHERE user_id = :userId
