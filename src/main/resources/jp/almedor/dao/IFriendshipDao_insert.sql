INSERT INTO friendships (active_id, passive_id, notify)
VALUES (:activeId, :passiveId, :notify)
