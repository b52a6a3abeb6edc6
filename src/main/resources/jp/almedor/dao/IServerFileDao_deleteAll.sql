DELETE FROM serverfiles WHERE server_file_id IN (:serverFileIds)
