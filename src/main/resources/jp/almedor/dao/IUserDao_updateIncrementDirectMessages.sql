UPDATE users SET direct_messages = direct_messages + 1 WHERE foreign_key = :foreignKey
