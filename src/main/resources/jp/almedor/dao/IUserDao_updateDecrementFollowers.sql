UPDATE users SET followers = GREATEST(followers - 1, 0) WHERE foreign_key = :foreignKey
