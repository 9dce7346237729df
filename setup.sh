#!/usr/bin/env bash
# Installs MariaDB where it is missing, starts it on localhost:3306 and creates the database and
# the user that src/main/resources/MySQL.yml names.
set -e
if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS punishmanager;
CREATE USER IF NOT EXISTS 'punishmanager'@'localhost' IDENTIFIED BY 'punishmanager';
GRANT ALL PRIVILEGES ON punishmanager.* TO 'punishmanager'@'localhost';"
