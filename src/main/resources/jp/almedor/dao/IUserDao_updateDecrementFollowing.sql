UPDATE users SET following = GREATEST(following - 1, 0) WHERE foreign_key = :foreignKey
