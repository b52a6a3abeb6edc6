-- an imported row names its user by foreign key
UPDATE users SET display_name = :user.displayName, password = :user.password, email = :user.email,
	description = :user.description, location = :user.location, time_zone_id = :user.timeZoneId,
	modified_time = :user.modifiedTime, modifier_id = :user.modifierId
WHERE foreign_key = :user.foreignKey
