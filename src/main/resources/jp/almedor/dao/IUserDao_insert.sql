INSERT INTO users (foreign_key, display_name, password, email, description, location, time_zone_id,
	administrator, server_file_id, view_lines, replies, statuses, following, followers, favorites,
	direct_messages, remove, created_time, creator_id, modified_time, modifier_id)
VALUES (:foreignKey, :displayName, :password, :email, :description, :location, :timeZoneId,
	:administrator, :serverFileId, :viewLines, :replies, :statuses, :following, :followers, :favorites,
	:directMessages, :remove, :createdTime, :creatorId, :modifiedTime, :modifierId)
