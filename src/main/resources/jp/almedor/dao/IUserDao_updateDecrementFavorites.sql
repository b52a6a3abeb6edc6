UPDATE users SET favorites = GREATEST(favorites - 1, 0) WHERE foreign_key = :foreignKey
