DELETE FROM mime_types WHERE mime_type_id IN (:mimeTypeIds)
