UPDATE users SET foreign_key = :user.foreignKey, display_name = :user.displayName,
	password = :user.password, email = :user.email, description = :user.description,
	location = :user.location, time_zone_id = :user.timeZoneId, administrator = :user.administrator,
	server_file_id = :user.serverFileId, view_lines = :user.viewLines, replies = :user.replies,
	modified_time = :user.modifiedTime, modifier_id = :user.modifierId
WHERE user_id = :user.userId
