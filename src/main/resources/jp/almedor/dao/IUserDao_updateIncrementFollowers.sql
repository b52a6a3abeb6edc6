UPDATE users SET followers = followers + 1 WHERE foreign_key = :foreignKey
