-- the admin user: admin / admin123
INSERT IGNORE INTO user (id, username, password, role, enabled)
VALUES (1, 'admin', '$2a$10$./LL0CpjPz6KPV1Y0w5T1u9E6XQkih2z5nrITzCyruIdz7p95p7uy', 'ROLE_ADMIN', 1);
