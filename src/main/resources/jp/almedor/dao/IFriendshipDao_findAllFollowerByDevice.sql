-- followers with notices on whose device of this type is activated and on (AvailabilityType.ON = 1),
-- after the friendshipId cursor, in friendship order
SELECT f.* FROM friendships f
WHERE f.passive_id = :passiveId AND f.friendship_id > :friendshipId AND f.notify = TRUE
	AND EXISTS (SELECT 1 FROM devices d WHERE d.user_id = f.active_id
		AND d.type = :deviceType.id AND d.availability = 1)
ORDER BY f.friendship_id
LIMIT :limit
