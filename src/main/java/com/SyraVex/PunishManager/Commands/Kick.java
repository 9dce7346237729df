/*
 * Handles a kick command. A permitted player names an online target and a reason; the target is
 * disconnected with a message naming the kicker and the reason. A five-line notice is then sent
 * through Main.sendMessage with the View argument. Targets holding BannManager.Bypass are not
 * kicked; the caller is refused and the target is warned of the attempt.
 */
package com.SyraVex.PunishManager.Commands;

import com.SyraVex.PunishManager.Main.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Kick extends Command {

	public Kick(String name) {
		super(name);

	}

	public void execute(CommandSender sender, String[] args) {
		
		if (sender instanceof ProxiedPlayer) {
		
			ProxiedPlayer pp = (ProxiedPlayer) sender;
			
			if(!pp.hasPermission("BannManager.Kick")){
				
				pp.sendMessage(Main.prefix + "§cKeine Rechte!");
				return;
			}
			
			// Two or more arguments are required so that the reason has at least one word after
			// the target name.
			if(args.length >= 2){
				
				ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
				// msg starts with a space, and the loop below appends each reason word followed by
				// a space. For example, args {"Bob","spam","x"} give " spam x ".
				String msg = " ";
				
				if(target == null){
					pp.sendMessage(Main.prefix + "§cDer Spieler ist nicht online!");
					return;
				}
				
				if(!target.hasPermission("BannManager.Bypass")){
				
				for(int i=1;i<args.length;i++)
				{  
				msg+=args[i]+" ";  
				} 
				
				// The target is disconnected before the notices go out, so the notices use names
				// read from both player objects beforehand.
				target.disconnect("§cDu wurdest gekickt!\n\n§7Verantwortlicher§8» §e"+pp.getName() + "\n" + "§7Grund§8§8» §e" +msg);
				Main.sendMessage(Main.prefix +"§8§m---------------","View");
				Main.sendMessage(Main.prefix + "§cDer Spieler "+ target.getName() + " wurde §4gekickt.", "View");
				Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
				Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg, "View");
				Main.sendMessage(Main.prefix +"§8§m---------------", "View");
				}else{
					pp.sendMessage(Main.prefix + "§cDu darfst diesen Spieler nicht kicken!");
					target.sendMessage(Main.prefix + "§4Achtung! §cDer Spieler §4"+ pp.getName() + " §chat versucht dich zu kicken!");
					
				}
				
				
				
			}else{
				
				pp.sendMessage(Main.prefix + "§c/Kick <Spieler> <Grund>");
				
			}
			
			
			
		}else{
			
			sender.sendMessage(Main.prefix + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}
	}

}
