SELECT * FROM mime_types ORDER BY mime_type_id LIMIT :limit OFFSET :offset
