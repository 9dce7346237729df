/*
 * Stores bans, mutes and warning counts in the MySQL tables Bann, Mute and Warn, running static
 * JDBC queries on the shared connection from MySQL.getConnection. updateBan and updateMute write
 * or clear a record, choosing an UPDATE when a row for the player name already exists and an
 * INSERT otherwise; every ban also raises the name's warning count through updateWarns. The
 * getters read one column of the first row matching the name and fall back to a fixed value (0,
 * null, "NotBanned", "NotMuted" or a default reason) when no row matches or a SQLException is
 * thrown. updatePlayers counts stored ban and mute times down by one per call and deletes a row
 * when its time is already 0, so one unit of BanTime or MuteTime is one call of updatePlayers.
 * Permanent bans written as new rows are read back by the UUID column through getPermanentBanner,
 * getPermanentReason, isPermanent and deletePermanentBan.
 */
package com.SyraVex.PunishManager.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Holds no state of its own; each method prepares its own statements on the shared connection, so
 * calls can be made in any order.
 */
public class Manager {
    /**
     * ban picks between placing and lifting a ban, and permanent picks between the states
     * "Permanent" and "Temporary"; time is written only for temporary bans and is stored as given.
     * Every path that places a ban calls updateWarns(name) after its write, so each ban adds one
     * warning, while lifting a ban adds none.
     */
    public static void updateBan(String name, ProxiedPlayer sender, boolean ban, String reason, boolean permanent, int time) {
        if(ban) {
            if(permanent) {
                // The check goes by the Name column; a name banned through the new-row branch
                // below, which writes the name only into UUID, is refused by Ban.banned first.
                if (existUser(name)) {
                    // One statement sets state, reason and banner on every row whose Name matches;
                    // BanTime is left as it was.
                    try (PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE Bann SET Banned = ?, BanReason = ?, Banner = ? WHERE Name = ?")) {
                        ps.setString(1, "Permanent");
                        ps.setString(2, reason);
                        ps.setString(3, sender.getName());
                        ps.setString(4, name);
                        ps.executeUpdate();
                        updateWarns(name);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Permanent bans are keyed by the player name stored in the UUID column
                        PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO Bann (UUID) VALUES (?)");
                        ps.setString(1, name);
                        ps.executeUpdate();
                        ps.close();
                        // The next three UPDATEs fill BanReason, Banner and Banned one column at a
                        // time on every row whose UUID equals the name; Name and BanTime stay
                        // unset in the inserted row.
                        PreparedStatement ps1 = MySQL.getConnection().prepareStatement("UPDATE Bann SET BanReason = ? WHERE UUID = ?");
                        ps1.setString(1, reason);
                        ps1.setString(2, name);
                        ps1.executeUpdate();
                        ps1.close();
                        PreparedStatement ps2 = MySQL.getConnection().prepareStatement("UPDATE Bann SET Banner = ? WHERE UUID = ?");
                        ps2.setString(1, sender.getName());
                        ps2.setString(2, name);
                        ps2.executeUpdate();
                        ps2.close();
                        PreparedStatement ps3 = MySQL.getConnection().prepareStatement("UPDATE Bann SET Banned = 'Permanent' WHERE UUID = ?");
                        ps3.setString(1, name);
                        ps3.executeUpdate();
                        ps3.close();
                        updateWarns(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (existUser(name)) {
                    try {
                        // Overwrites state, reason, banner and time, so a new temporary ban
                        // replaces the remaining time of an earlier one rather than adding to it.
                        PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE Bann SET Banned = ?, BanReason = ?, Banner = ?, BanTime = ? WHERE Name = ?");
                        ps.setString(1, "Temporary");
                        ps.setString(2, reason);
                        ps.setString(3, sender.getName());
                        ps.setInt(4, time);
                        ps.setString(5, name);
                        ps.executeUpdate();
                        ps.close();
                        updateWarns(name);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // UUID receives the literal text "Null", not SQL NULL, while Name holds the
                    // player name, so the Name-keyed getters and updatePlayers find this row.
                    try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO Bann (UUID, Name, Banned, BanReason, BanTime, Banner) VALUES (?, ?, ?, ?, ?, ?)")) {
                        ps.setString(1, "Null");
                        ps.setString(2, name);
                        ps.setString(3, "Temporary");
                        ps.setString(4, reason);
                        ps.setInt(5, time);
                        ps.setString(6, sender.getName());
                        ps.executeUpdate();
                        updateWarns(name);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (existUser(name)) {
                try {
                    // The row is kept with its reason, banner and time; isBanned reports
                    // "NotBanned" from now on, and updatePlayers goes on counting BanTime down and
                    // deletes the row once it reaches 0.
                    PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE Bann SET Banned = 'NotBanned' WHERE Name = ?");
                    ps.setString(1, name);
                    ps.executeUpdate();
                    ps.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * True when at least one Bann row has this Name. A SQLException is swallowed and reads as
     * false, which sends updateBan down its INSERT branch.
     */
    public static boolean existUser(String name) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID FROM Bann WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return true;
            }
            return false;
        } catch (SQLException e) {

        }
        return false;
    }
    /**
     * Returns the Warns value of the first matching row; a missing row and a SQLException both
     * give 0, so callers cannot tell them apart.
     */
    public static int getWarns(String name) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Warns FROM Warn WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getInt("Warns");
            }
            return 0;
        } catch (SQLException e) {

        }
        return 0;
    }
    /**
     * Returns the raw Banned text as updateBan writes it ("Permanent", "Temporary" or
     * "NotBanned"), looked up by the player's current name rather than the player's UUID; no row
     * gives "NotBanned".
     */
    public static String isBanned(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banned FROM Bann WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Banned");
            }
            return "NotBanned";
        } catch (SQLException e) {

        }
        return "NotBanned";
    }

    /**
     * The value is the number of updatePlayers calls left; a missing row or a SQLException gives
     * 0, the same as a time that has run out.
     */
    public static int getBanTime(String name) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT BanTime FROM Bann WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getInt("BanTime");
            }
            return 0;
        } catch (SQLException e) {
            return 0;
        }
    }

    /**
     * null when no Bann row has the player's name.
     */
    public static String getBanReason(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT BanReason FROM Bann WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("BanReason");
            }
            return null;
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, each being the remainder
     * left after the larger units. For 90061: days 1, hours 25 - 24 = 1, minutes 1501 - 25*60 = 1,
     * seconds 90061 - 1501*60 = 1, giving "§e1d 1h 1min 1sec", where "§e" is a Minecraft colour
     * code.
     */
    public static String convert(int seconds) {
        int day = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) -
                (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) -
                (TimeUnit.SECONDS.toHours(seconds)* 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) -
                (TimeUnit.SECONDS.toMinutes(seconds) *60);
        return "§e" + day + "d " + hours + "h " + minute + "min " + second + "sec";
    }

    /**
     * null when no Bann row has the player's name.
     */
    public static String getBanner(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banner FROM Bann WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Banner");
            }
            return null;
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Runs the same query as isBanned but returns null, not "NotBanned", when no row matches.
     */
    public static String getBanVariety(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banned FROM Bann WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Banned");
            }
            return null;
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Collects the Name of every Bann row, so a name held by several rows appears several times,
     * and a row with no Name adds null because getString returns null for SQL NULL. A SQLException
     * yields the list as filled so far.
     */
    public static List<String> getBannedPlayers() {
        List<String> ls = new ArrayList<String>();
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT * FROM Bann")) {
            ResultSet rs = ps.executeQuery();
            while(rs.next()) {
                ls.add(rs.getString("Name"));
            }
            return ls;
        } catch (SQLException e) {

        }
        return ls;
    }

    /**
     * One countdown step for every ban and mute row. Example: a temporary ban with BanTime 3
     * becomes 2, 1 and then 0 on three calls, and the fourth call deletes it. A null name from
     * getBannedPlayers matches nothing in "Name = ?", so both the UPDATE and the DELETE leave such
     * rows alone.
     */
    public static void updatePlayers() {
        try {
            for(String s : getBannedPlayers()) {
                int bantime = 0;
                PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT BanTime FROM Bann WHERE Name = ?");
                ps.setString(1, s);
                ResultSet rs = ps.executeQuery();
                // If several rows share the name, the value of the last row read is kept.
                while(rs.next()) {
                    bantime = rs.getInt("BanTime");
                }
                ps.close();
                // A row whose time is already 0 is deleted. Permanent bans are keyed by the UUID
                // column and have no Name, so they are not matched here; a row by Name that a ban
                // set to Permanent keeps its old time, so it is skipped.
                try (PreparedStatement ps2 = MySQL.getConnection().prepareStatement("SELECT Banned FROM Bann WHERE Name = ? AND Banned = ?")) {
                    ps2.setString(1, s);
                    ps2.setString(2, "Permanent");
                    if (ps2.executeQuery().next()) continue;
                }
                // The decrement is written to every row with this name, and the DELETE below also
                // removes rows that were set to "NotBanned".
                if(bantime != 0) {
                    bantime--;
                    PreparedStatement ps1 = MySQL.getConnection().prepareStatement("UPDATE Bann SET BanTime = ? WHERE Name = ?");
                    ps1.setInt(1, bantime);
                    ps1.setString(2, s);
                    ps1.executeUpdate();
                    ps1.close();
                } else {
                    PreparedStatement ps1 = MySQL.getConnection().prepareStatement("DELETE FROM Bann WHERE Name = ?");
                    ps1.setString(1, s);
                    ps1.executeUpdate();
                    ps1.close();
                }
            }
        } catch (SQLException e) {

        }
        // Runs in its own try, so a SQLException during the ban pass, which ends that loop, does
        // not stop the mute pass.
        try {
            for(String s : getMutedPlayers()) {
                int mutetime = 0;
                PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT MuteTime FROM Mute WHERE Name = ?");
                ps.setString(1, s);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    mutetime = rs.getInt("MuteTime");
                }
                ps.close();
                // Like the bans above, a stored time of 0 means the mute is over and the row is
                // removed; a permanent mute is also stored with time 0, so it is skipped.
                try (PreparedStatement ps2 = MySQL.getConnection().prepareStatement("SELECT Muted FROM Mute WHERE Name = ? AND Muted = ?")) {
                    ps2.setString(1, s);
                    ps2.setString(2, "Permanent");
                    if (ps2.executeQuery().next()) continue;
                }
                if (mutetime != 0) {
                    mutetime--;
                    PreparedStatement ps1 = MySQL.getConnection().prepareStatement("UPDATE Mute SET MuteTime = ? WHERE Name = ?");
                    ps1.setInt(1, mutetime);
                    ps1.setString(2, s);
                    ps1.executeUpdate();
                    ps1.close();
                } else {
                    PreparedStatement ps1 = MySQL.getConnection().prepareStatement("DELETE FROM Mute WHERE Name = ?");
                    ps1.setString(1, s);
                    ps1.executeUpdate();
                    ps1.close();
                }
            }
        } catch (SQLException e) {

        }
    }

    /**
     * Returns the stored Muted text ("Permanent" or "Temporary"); because lifting a mute deletes
     * the row, "NotMuted" comes only from a missing row or a SQLException.
     */
    public static String isMuted(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Muted FROM Mute WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Muted");
            }
            return "NotMuted";
        } catch (SQLException e) {

        }
        return "NotMuted";
    }

    /**
     * Same lookup as isMuted, but it also prints the value to standard output on every call and
     * reads the column twice.
     */
    public static String getMutedVariety(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Muted FROM Mute WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                System.out.println(rs.getString("Muted"));
                return rs.getString("Muted");

            }
            return "NotMuted";
        } catch (SQLException e) {

        }
        return "NotMuted";
    }

    /**
     * Looks up by a plain name string; null when there is no row or on a SQLException.
     */
    public static String getMuter(String name) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Muter FROM Mute WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Muter");
            }
            return null;
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Returns 0 for a permanent mute, which is stored with time 0, as well as for a missing row or
     * a SQLException.
     */
    public static int getMuteTime(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT MuteTime FROM Mute WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getInt("MuteTime");
            }
            return 0;
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * Returns a fixed fallback reason text when no row matches or a query fails, never null.
     */
    public static String getMuteReason(String name) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT MuteReason FROM Mute WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("MuteReason");
            }
            return "Unerwünscht";
        } catch (SQLException e) {

        }
        return "Unerwünscht";
    }

    /**
     * Name of every Mute row, with duplicates kept; an empty list when the query fails before any
     * row is read.
     */
    public static List<String> getMutedPlayers() {
        List<String> ls = new ArrayList<String>();
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT * FROM Mute")) {
            ResultSet rs = ps.executeQuery();
            while(rs.next()) {
                ls.add(rs.getString("Name"));
            }
            return ls;
        } catch (SQLException e) {

        }
        return ls;
    }

    /**
     * Lookups go by pp's name, but new rows also store the player's real UUID, unlike the ban
     * rows. time is ignored for permanent mutes. Lifting a mute deletes the row outright, unlike
     * updateBan, and no path here touches the warning count.
     */
    public static void updateMute(ProxiedPlayer pp, ProxiedPlayer sender, int time, boolean permanent, boolean mute, String reason) {
        if(mute) {
            if(permanent) {
                if (existUserInMute(pp)) {
                    // Switching an existing row to Permanent keeps its old MuteTime; updatePlayers
                    // skips the row by its Muted value, not by its time.
                    try (PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE Mute SET Muted = ?, MuteReason = ?, Muter = ? WHERE Name = ?")) {
                        ps.setString(1, "Permanent");
                        ps.setString(2, reason);
                        ps.setString(3, sender.getName());
                        ps.setString(4, pp.getName());
                        ps.executeUpdate();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO Mute (UUID, Name, Muted, MuteReason, MuteTime, Muter) VALUES (?, ?, ?, ?, ?, ?)")) {
                        ps.setString(1, pp.getUniqueId().toString());
                        ps.setString(2, pp.getName());
                        ps.setString(3, "Permanent");
                        ps.setString(4, reason);
                        // A permanent mute is stored with time 0; updatePlayers skips it.
                        ps.setInt(5, 0);
                        ps.setString(6, sender.getName());
                        ps.executeUpdate();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (existUserInMute(pp)) {
                    // Replaces the remaining time instead of adding to it, as the temporary ban
                    // update does.
                    try (PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE Mute SET Muted = ?, MuteReason = ?, Muter = ?, MuteTime = ? WHERE Name = ?")) {
                        ps.setString(1, "Temporary");
                        ps.setString(2, reason);
                        ps.setString(3, sender.getName());
                        ps.setInt(4, time);
                        ps.setString(5, pp.getName());
                        ps.executeUpdate();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO Mute (UUID, Name, Muted, MuteReason, MuteTime, Muter) VALUES (?, ?, ?, ?, ?, ?)")) {
                        ps.setString(1, pp.getUniqueId().toString());
                        ps.setString(2, pp.getName());
                        ps.setString(3, "Temporary");
                        ps.setString(4, reason);
                        ps.setInt(5, time);
                        ps.setString(6, sender.getName());
                        ps.executeUpdate();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if(existUserInMute(pp)) {
                // Removes every Mute row with this name.
                try (PreparedStatement ps = MySQL.getConnection().prepareStatement("DELETE FROM Mute WHERE Name = ?")) {
                    ps.setString(1, pp.getName());
                    ps.executeUpdate();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Raises the warning count by one, for example from 2 to 3. It reads the count and writes it
     * back in separate queries, and any SQLException is dropped silently, leaving the count
     * unchanged.
     */
    public static void updateWarns(String name) {
        if(existUserInWarn(name)) {
            try (PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE Warn SET Warns = ? WHERE Name = ?")) {
                int i = getWarns(name);
                i++;
                ps.setInt(1, i);
                ps.setString(2, name);
                ps.executeUpdate();
            } catch (SQLException e) {

            }
        } else {
            try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO Warn (Warns, Name, UUID) VALUES (?, ?, ?)")) {
                // existUserInWarn was false, so getWarns returns 0 here and the first count stored
                // is 1; UUID gets the literal text "Null".
                ps.setInt(1, getWarns(name) + 1);
                ps.setString(2, name);
                ps.setString(3, "Null");
                ps.executeUpdate();
            } catch (SQLException e) {

            }
        }
    }

    /**
     * Checks by the player's current name, not by the player's UUID.
     */
    public static boolean existUserInMute(ProxiedPlayer pp) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID FROM Mute WHERE Name = ?")) {
            ps.setString(1, pp.getName());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return true;
            }
            return false;
        } catch (SQLException e) {

        }
        return false;
    }

    /**
     * True when at least one Warn row has this name; false on no row or on a SQLException.
     */
    public static boolean existUserInWarn(String name) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Warns FROM Warn WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return true;
            }
            return false;
        } catch (SQLException e) {

        }
        return false;
    }

    /**
     * Matches s against the UUID column, where updateBan's new-row permanent bans keep the name;
     * null when there is no row.
     */
    public static String getPermanentBanner(String s) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banner FROM Bann WHERE UUID = ?")) {
            ps.setString(1, s);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Banner");
            }
            return null;
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Same UUID-column lookup for the reason; null when there is no row or on a SQLException.
     */
    public static String getPermanentReason(String s) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT BanReason FROM Bann WHERE UUID = ?")) {
            ps.setString(1, s);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("BanReason");
            }
            return null;
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * True only when the first row with this UUID value has Banned equal to "Permanent", ignoring
     * case.
     */
    public static boolean isPermanent(String s) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banned FROM Bann WHERE UUID = ?")) {
            ps.setString(1, s);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                if(rs.getString("Banned").equalsIgnoreCase("Permanent")) {
                    return true;
                }
            }
            return false;
        } catch (SQLException e) {

        }
        return false;
    }

    /**
     * Deletes every row whose UUID equals s and does nothing when there is none; rows found only
     * by Name are not affected. Failures are ignored silently.
     */
    public static void deletePermanentBan(String s) {
        try (PreparedStatement ps = MySQL.getConnection().prepareStatement("DELETE FROM Bann WHERE UUID = ?")) {
            ps.setString(1, s);
            ps.executeUpdate();
        } catch (SQLException e) {

        }
    }
}
