UPDATE mime_types SET extension = :extension, mime_type = :mimeType WHERE mime_type_id = :mimeTypeId
