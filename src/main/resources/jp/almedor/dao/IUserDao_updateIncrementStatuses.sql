UPDATE users SET statuses = statuses + 1 WHERE foreign_key = :foreignKey
