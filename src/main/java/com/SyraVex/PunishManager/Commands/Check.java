/*
 * Handles a command that prints a moderation summary of one named player to the calling player:
 * online status, ban state, mute state and warn count, between two separator lines. Each section
 * runs its own query against the Bann, Mute or Warn table keyed by the Name column. The helper
 * methods below each fetch one more column from the same Bann or Mute row. Permanent bans are
 * checked through Manager before the Bann row is read, while temporary bans and mutes format their
 * stored time with Manager.convert. Only players holding BannManager.Check may run it, and only
 * with exactly one argument.
 */
package com.SyraVex.PunishManager.Commands;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.Manager;
import com.SyraVex.PunishManager.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Check extends Command{

	public Check(String name) {
		super(name);
		
	}

	/**
	 * Sends the report lines in a fixed order: header, online, ban, mute, warns, footer. Console
	 * senders, callers without the permission and calls with any other argument count each get a
	 * single message instead.
	 */
	public void execute(CommandSender sender, String[] args) {
	
		if(sender instanceof ProxiedPlayer){
			
			ProxiedPlayer pp = (ProxiedPlayer) sender;
			
			if(pp.hasPermission("BannManager.Check")){
				
				if(args.length == 1){
				
					pp.sendMessage("§8§m---------------");
					pp.sendMessage("§eBanstatistik von " + args[0]);
					try{
						
						// getPlayer gives null when the name is not connected to the proxy, so the
						// chained getServer() call throws NullPointerException and the catch below
						// reports Offline.
						ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
					
						pp.sendMessage(Main.prefix + "§7Online§8: §aOnline auf Server "+ target.getServer().getInfo().getName());
				
					
					}catch(NullPointerException e){
					
						pp.sendMessage(Main.prefix + "§7Online§8: §cOffline");
					
					}
					
					// The Bann row is only read when Manager.isPermanent is false, because a
					// permanent ban is reported from Manager's own lookups. An SQLException
					// anywhere in this block skips the whole ban section without output.
					try(PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banned FROM Bann WHERE Name = ?")){
					ps.setString(1, args[0]);
					ResultSet rs = ps.executeQuery();
					
					
				
					
					if(Manager.isPermanent(args[0])){
						
						pp.sendMessage(Main.prefix + "§7Gebannt§8: §cJa");
						pp.sendMessage(Main.prefix + "§7Dauer§8: §ePermanent");
						pp.sendMessage(Main.prefix + "§7Grund§8: §e"+ Manager.getPermanentReason(args[0]));
						pp.sendMessage(Main.prefix + "§7Verantwortlicher§8: §e"+ Manager.getPermanentBanner(args[0]));
						
					}else if(rs.next()){
						
						// The match is case-insensitive; any Banned value other than Temporary
						// falls to the else branch and prints Nein.
						if(rs.getString("Banned").equalsIgnoreCase("Temporary")){
						
						pp.sendMessage(Main.prefix + "§7Gebannt§8: §cJa");
						// getBanDuration returns 0 both for a missing row and for a failed query,
						// and that 0 is what Manager.convert then receives.
						pp.sendMessage(Main.prefix + "§7Dauer§8: §e" + Manager.convert(getBanDuration(args[0])));
						pp.sendMessage(Main.prefix + "§7Grund§8: §e"+ getReason(args[0]));
						pp.sendMessage(Main.prefix + "§7Verantwortlicher§8: §e"+ getBannerName(args[0]));

						}else{
							if(!Manager.isPermanent(args[0])){
							pp.sendMessage(Main.prefix + "§7Gebannt§8: §aNein");}
							
						}
						
					}else if(!Manager.isPermanent(args[0])){
					
					pp.sendMessage(Main.prefix + "§7Gebannt§8: §aNein");
					}
					
					
					}catch(SQLException e){
						
					}
					
					// Muted is matched case-insensitively against Permanent and Temporary. A
					// missing row, any other value, or any exception (for example a null Muted
					// value) prints Nein.
					try(PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Muted FROM Mute WHERE Name = ?")){
						ps.setString(1, args[0]);
						ResultSet rs = ps.executeQuery();
						
						if(rs.next()){
							
							if(rs.getString("Muted").equalsIgnoreCase("Permanent")){
								pp.sendMessage(Main.prefix + "§7Muted§8: §cJa");
								pp.sendMessage(Main.prefix + "§7Dauer§8: §ePermanent");
								pp.sendMessage(Main.prefix + "§7Grund§8: §e"+ Manager.getMuteReason(args[0]));
								pp.sendMessage(Main.prefix + "§7Verantwortlicher§8: §e"+ Manager.getMuter(args[0]));
							}else if(rs.getString("Muted").equalsIgnoreCase("Temporary")){
							
								pp.sendMessage(Main.prefix + "§7Muted§8: §cJa");
								pp.sendMessage(Main.prefix + "§7Dauer§8: §e"+ Manager.convert(getMuteDuration(args[0])));
								pp.sendMessage(Main.prefix + "§7Grund§8: §e"+ Manager.getMuteReason(args[0]));
								pp.sendMessage(Main.prefix + "§7Verantwortlicher§8: §e"+ Manager.getMuter(args[0]));
							
							}else{
								pp.sendMessage(Main.prefix + "§7Muted§8: §aNein");
							}
							
							
						}else{
							pp.sendMessage(Main.prefix + "§7Muted§8: §aNein");
							
						}
						
						
						
					}catch(Exception e){
						pp.sendMessage(Main.prefix + "§7Muted§8: §aNein");
					}
					
					// Only the Warns integer of the first matching row is shown; no row or an
					// SQLException shows Keine.
					try(PreparedStatement ps2 = MySQL.getConnection().prepareStatement("SELECT Warns FROM Warn WHERE Name = ?")){
						ps2.setString(1, args[0]);
						ResultSet rs2 = ps2.executeQuery();
					
						if(rs2.next()){
							
							pp.sendMessage(Main.prefix + "§7Warns§8: §e"+ rs2.getInt("Warns"));
						}else{
							pp.sendMessage(Main.prefix + "§7Warns§8: §e" + "Keine");
						}
						
					}catch(SQLException e){
						pp.sendMessage(Main.prefix + "§7Warns§8: §e" + "Keine");
					}
					
					pp.sendMessage("§8§m---------------");
				}else{
					pp.sendMessage(Main.prefix + "§c/Check <Spieler>");
				}
			}else{
				pp.sendMessage(Main.prefix + "§cKeine Rechte!");
			}
		}else{
			
			sender.sendMessage(Main.prefix + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}
		
	}
	
	/**
	 * Reads MuteTime from the first Mute row for the name. 0 stands for both no row and a failed
	 * query, so callers cannot tell them apart.
	 */
	public int getMuteDuration(String name){
		try(PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT MuteTime FROM Mute WHERE Name = ?")){
			ps.setString(1, name);
			ResultSet rs= ps.executeQuery();
			
			if(rs.next()){
			return rs.getInt("MuteTime");
			}
			
			
			
		}catch(SQLException e){
			return 0;
			
		}
		return 0;
	}
	
	/**
	 * Reads BanTime from the first Bann row for the name, with the same 0 result for a missing row
	 * or a failed query.
	 */
	public int getBanDuration(String name){
		try(PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT BanTime FROM Bann WHERE Name = ?")){
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
			
				return rs.getInt("BanTime");
			}
		}catch(SQLException e){
			return 0;	
			
		}
		
		return 0;
	}
	
	/**
	 * Returns the Banner column of the first matching Bann row, or null when there is no row or
	 * the query fails. String concatenation in execute turns that null into the text "null".
	 */
	public String getBannerName(String name){
		
		try(PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banner FROM Bann WHERE Name = ?")){
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
			
				return rs.getString("Banner");
			
			}
		}catch(SQLException e){
				return null;
		}
		
		return null;
	}
	
	/**
	 * Returns BanReason from the first matching Bann row, or null on no row or SQLException, which
	 * is printed as "null".
	 */
	public  String getReason(String name){
		try(PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT BanReason FROM Bann WHERE Name = ?")){
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				return rs.getString("BanReason");
			}
			
		}catch(SQLException e){
			return null;
			
		}
		
		return null;
	}
}
