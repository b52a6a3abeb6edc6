-- newest friendship first
SELECT * FROM friendships WHERE passive_id = :passiveId
ORDER BY friendship_id DESC
LIMIT :limit OFFSET :offset
