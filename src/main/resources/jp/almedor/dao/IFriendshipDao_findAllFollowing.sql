-- newest friendship first
SELECT * FROM friendships WHERE active_id = :activeId
ORDER BY friendship_id DESC
LIMIT :limit OFFSET :offset
