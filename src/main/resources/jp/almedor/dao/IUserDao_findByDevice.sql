-- IM addresses compare in lower case
SELECT u.*, s.name, s.mime, s.charset, s.size, s.width, s.height,
	s.created_time AS server_file_created_time, d.device_id, d.address, d.availability, d.type
FROM users u
LEFT JOIN serverfiles s ON s.server_file_id = u.server_file_id
LEFT JOIN devices d ON d.user_id = u.user_id
WHERE d.type = :deviceType.id AND LOWER(d.address) = LOWER(:address)
ORDER BY u.user_id
LIMIT 1
