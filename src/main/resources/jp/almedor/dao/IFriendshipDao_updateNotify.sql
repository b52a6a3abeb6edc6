UPDATE friendships SET notify = :notify WHERE active_id = :activeId AND passive_id = :passiveId
