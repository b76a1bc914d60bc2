-- Database, user and earthquake table read by Manna; matches sensorgrid.properties.
-- Load as root: mysql < src/main/sql/schema.sql
CREATE DATABASE IF NOT EXISTS sensorgrid;
CREATE USER IF NOT EXISTS 'sensorgrid'@'localhost' IDENTIFIED BY 'sensorgrid';
GRANT ALL PRIVILEGES ON sensorgrid.* TO 'sensorgrid'@'localhost';
-- DATE holds epoch milliseconds
CREATE TABLE IF NOT EXISTS sensorgrid.scedc (
    LATITUDE DOUBLE NOT NULL,
    LONGITUDE DOUBLE NOT NULL,
    MAGNITUDE DOUBLE NOT NULL,
    DATE BIGINT NOT NULL
);
