DELETE FROM friendships WHERE active_id = :friendship.activeId AND passive_id = :friendship.passiveId
