UPDATE users SET server_file_id = :serverFileId, modified_time = :modifiedTime WHERE user_id = :userId
