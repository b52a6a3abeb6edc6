UPDATE users SET password = :password, modified_time = :modifiedTime WHERE user_id = :userId
