-- the user's own statuses and those of the users they follow. A followed user's closed reply
-- (open false) to someone else than the user shows by RepliesType: 0 ALWAYS every one,
-- 1 FRIENDS only when addressed to someone the user follows, 2 NEVER none.
SELECT * FROM statuses s
WHERE s.remove = FALSE
	AND (s.sender_id = :userId
		OR s.sender_id IN (SELECT passive_id FROM friendships WHERE active_id = :userId)
			AND (s.open = TRUE OR s.reference_sender_id IN (0, :userId)
				OR :repliesType.id = 0
				OR :repliesType.id = 1 AND s.reference_sender_id IN
					(SELECT passive_id FROM friendships WHERE active_id = :userId)))
ORDER BY s.sent_time DESC, s.status_id DESC
LIMIT :limit OFFSET :offset
