UPDATE users SET statuses = GREATEST(statuses - 1, 0) WHERE foreign_key = :foreignKey
