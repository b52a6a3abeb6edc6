INSERT INTO serverfiles (name, mime, charset, size, width, height, content_type, created_time)
VALUES (:name, :mime, :charset, :size, :width, :height, :contentType, :createdTime)
