-- the extension with its dot (".jpg"), in any case
SELECT * FROM mime_types WHERE LOWER(extension) = LOWER(:extension)
ORDER BY mime_type_id
LIMIT 1
