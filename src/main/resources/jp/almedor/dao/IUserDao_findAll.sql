-- users whose remove flag is :remove, ascending by the SortOrderType id's column
-- (0 user id, 1 foreign key, 2 display name, 3 created time)
SELECT u.*, s.name, s.mime, s.charset, s.size, s.width, s.height,
	s.created_time AS server_file_created_time, d.device_id, d.address, d.availability, d.type
FROM users u
LEFT JOIN serverfiles s ON s.server_file_id = u.server_file_id
LEFT JOIN devices d ON d.user_id = u.user_id
WHERE u.remove = :remove
ORDER BY CASE :sortOrderType.id WHEN 1 THEN u.foreign_key WHEN 2 THEN u.display_name END,
	CASE :sortOrderType.id WHEN 3 THEN u.created_time END, u.user_id
LIMIT :limit OFFSET :offset
