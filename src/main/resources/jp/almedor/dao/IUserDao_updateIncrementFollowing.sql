UPDATE users SET following = following + 1 WHERE foreign_key = :foreignKey
