UPDATE users SET direct_messages = GREATEST(direct_messages - 1, 0) WHERE foreign_key = :foreignKey
