-- statuses marked removed
DELETE FROM statuses WHERE remove = TRUE
