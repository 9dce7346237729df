/*
 * Holds one shared JDBC connection in a static field and opens it from the static host, port,
 * database, username and password fields, which must be set before the first connect or
 * getConnection call. connect builds a jdbc:mysql URL, reports the result on the proxy console and
 * creates the Bann, Warn and Mute tables when they are missing. getConnection reconnects lazily
 * whenever isConnected finds no open connection, so Manager can query without calling connect
 * first. disconnect closes the connection, and the next getConnection opens a new one.
 */
package com.SyraVex.PunishManager.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.md_5.bungee.api.ProxyServer;

public class MySQL {
    /**
     * These values are read only inside connect, so a change takes effect at the next reconnect.
     */
    public static String host;
    public static String port;
    public static String database;
    public static String username;
    public static String password;
    public static Connection con;

    public static void connect() {
        if(!isConnected()) {
            try {
                con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
                ProxyServer.getInstance().getConsole().sendMessage("§a[MySQL] Verbindung zur Datenbank " + database + " aufgebaut!");
                // The tables are created on every new connection; IF NOT EXISTS leaves an existing
                // table as it is, even if its columns differ. con is already open here, so
                // getConnection does not call connect again.
                PreparedStatement ps = getConnection().prepareStatement(
                        "CREATE TABLE IF NOT EXISTS Bann (UUID VARCHAR(100), Name VARCHAR(100), Banned VARCHAR(100), BanReason VARCHAR(100), BanTime INT(255), Banner VARCHAR(100))");
                ps.executeUpdate();
                ps.close();
                PreparedStatement ps1 = getConnection().prepareStatement(
                        "CREATE TABLE IF NOT EXISTS Warn (Warns INT(255), Name VARCHAR(100), UUID VARCHAR(100))");
                ps1.executeUpdate();
                ps1.close();
                PreparedStatement ps2 = getConnection().prepareStatement(
                        "CREATE TABLE IF NOT EXISTS Mute (UUID VARCHAR(100), Name VARCHAR(100), Muted VARCHAR(100), MuteReason VARCHAR(100), MuteTime INT(255), Muter VARCHAR(100))"
                );
                ps2.executeUpdate();
                ps2.close();
            } catch (SQLException e) {
                // If the connection itself fails, con keeps its old value and getConnection tries
                // again on the next query. At the first start it stays null, so every Manager query
                // hits a NullPointerException, which their SQLException handlers do not catch.
                ProxyServer.getInstance().getConsole().sendMessage("§c[MySQL] Verbindung zur Datenbank " + database + " fehlgeschlagen!");
                e.printStackTrace();
            }
        } else {
            ProxyServer.getInstance().getConsole().sendMessage("§e[MySQL] Bereits zur Datenbank " + database + " verbunden!");
        }
    }

    /**
     * A connection that was closed, or that the driver closed after it was dropped, does not count,
     * so connect() opens a new one.
     */
    public static boolean isConnected() {
        try {
            return con != null && !con.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public static void disconnect() {
        if(isConnected()) {
            try {
                con.close();
                ProxyServer.getInstance().getConsole().sendMessage("§a[MySQL] Verbindung zur Datenbank " + database + " getrennt!");
            } catch (SQLException e) {
                ProxyServer.getInstance().getConsole().sendMessage("§c[MySQL] Trennung von Datenbank " + database + " fehlgeschlagen!");
                e.printStackTrace();
            }
        } else {
            ProxyServer.getInstance().getConsole().sendMessage("§e[MySQL] Bereits von Datenbank " + database + " getrennt!");
        }
    }

    /**
     * Synchronized, so two threads that find the connection closed do not both open one through
     * this method; the returned connection is shared, and statements run on it outside the lock.
     */
    public static synchronized Connection getConnection() {
        if(!isConnected()) {
            connect();
        }
        return con;
    }
}
