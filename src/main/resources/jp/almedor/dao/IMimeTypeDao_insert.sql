INSERT INTO mime_types (extension, mime_type) VALUES (:extension, :mimeType)
