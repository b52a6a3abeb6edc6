UPDATE users SET favorites = favorites + 1 WHERE foreign_key = :foreignKey
