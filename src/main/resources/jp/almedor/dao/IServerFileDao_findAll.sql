-- serverFileIds null: every file
SELECT * FROM serverfiles
WHERE server_file_id IN (:serverFileIds) OR (:serverFileIds) IS NULL
ORDER BY server_file_id
LIMIT :limit OFFSET :offset
