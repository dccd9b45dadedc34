#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis on this machine's loopback,
# then creates the databases "maintenance" (the server) and "maintenance_test" (the tests)
# and their user maintenance/maintenance.
set -euo pipefail

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mariadbd-safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
    for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi

if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no >/dev/null
    for _ in $(seq 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS maintenance DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS maintenance_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'maintenance'@'localhost' IDENTIFIED BY 'maintenance';
CREATE USER IF NOT EXISTS 'maintenance'@'127.0.0.1' IDENTIFIED BY 'maintenance';
GRANT ALL ON `maintenance%`.* TO 'maintenance'@'localhost';
GRANT ALL ON `maintenance%`.* TO 'maintenance'@'127.0.0.1';
SQL
echo "MariaDB and Redis are up"
