SELECT * FROM serverfiles WHERE server_file_id = :serverFileId
