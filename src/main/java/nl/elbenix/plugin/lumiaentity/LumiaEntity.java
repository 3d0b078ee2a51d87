/*
 * Bukkit plugin that answers the "le" command by scanning every loaded chunk of every world for
 * chunks holding more entities than a threshold. For each such chunk it reports the chunk's total
 * entity count and an approximate block position averaged over its Item entities; with "clear" it
 * also removes those Item entities. onEnable sets the logger that onDisable later uses, and
 * getOnlyNumerics filters the threshold argument before it is parsed.
 */
package nl.elbenix.plugin.lumiaentity;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;

public class LumiaEntity extends JavaPlugin {
    /**
     * Assigned in onEnable; onDisable assumes it has already been set.
     */
    Logger log; 

    public void onEnable() {
    	log = this.getLogger();
        log.info("Your plugin has been enabled!");
    }
 
    public void onDisable() { 
        log.info("Your plugin has been disabled.");
    }
 
    /**
     * Keeps only the digit characters, in their order, so "a1b2" gives "12"; null gives "0", but a
     * non-null string without digits gives an empty string.
     */
    public static String getOnlyNumerics(String str) {
        if (str == null) {
            return "0";
        }
        StringBuffer strBuff = new StringBuffer();
        char c;
        for (int i = 0; i < str.length() ; i++) {
            c = str.charAt(i);
            if (Character.isDigit(c)) {
                strBuff.append(c);
            }
        }
        return strBuff.toString();
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	if (cmd.getName().equalsIgnoreCase("le")) {
    		if(args.length!=0)
    		{
    			ChatColor RED = ChatColor.RED;
    			ChatColor WHITE = ChatColor.WHITE;
    			String action = args[0].toLowerCase();
    			if (action.equals("help"))
    			{
    				sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "Commands:");
    				sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "/le list <num> - Lists all chunks found with over <num> entities.");
    				sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "/le clear <num> - Clear all chunks found with over <num> entities.");
    				sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "<num> defaults to 500");
    				return true;
				} else if (action.equals("clear") || action.equals("list"))
				{
					int maxentities = 0;
					if (args.length>=2)
					{
	    					// The leading "0" guarantees at least one digit for Integer.valueOf,
	    					// so "abc" becomes "0" and "-50" becomes "050", which is 50.
	    					maxentities = Integer.valueOf(getOnlyNumerics("0"+args[1]));
					}
					final int MAXSIZE;
					// A missing, zero or digit-free argument falls back to 500.
					if (maxentities>0) 
					{
						MAXSIZE=maxentities;	
					} else
					{
						MAXSIZE=500;	
					}
					sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "Scanning for loaded chunks with more than " + MAXSIZE + " entities:");
					Server s = sender.getServer();
					List<World> wl = s.getWorlds();
					for (World w:wl)
					{
						for (Chunk c:w.getLoadedChunks())
						{
							Entity[] chunkEntities = c.getEntities();
							int size = chunkEntities.length; 
							// The test is strict, so a chunk with exactly MAXSIZE entities is not
							// reported.
							if (size>MAXSIZE) {
								// If the chunk holds no Item entities, these stay 0 and the
								// message reports x=0, y=0, z=0.
								int x_av=0,y_av=0,z_av=0;
								int num=0;
								for (Entity e:chunkEntities)
								{
									// Only Item entities feed the average and are removed, while
									// size still counts every entity in the chunk.
									if (e instanceof Item)
									{
										Location l = e.getLocation();
										int x = l.getBlockX();
										int y = l.getBlockY();
										int z = l.getBlockZ();
										if (num==0)
										{ 
											x_av=x;y_av=y;z_av=z;
											num=1;
										} else
										{
											// Add this location to the running average.
											x_av=(x_av*num+x)/(num+1);
											// Integer division truncates at each step, for example
											// x values 10, 13, 14 give (10+13)/2=11, then
											// (11*2+14)/3=12.
											y_av=(y_av*num+y)/(num+1);
											z_av=(z_av*num+z)/(num+1);
											num=num+1;
										}
										if (action.equals("clear"))
										{
											e.remove();
										}
									}
								}
								if (action.equals("clear"))
								{
									// size was taken before removal, so this is the chunk's total
									// entity count, not the number of items removed.
									sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "Cleared " + size + " entities. Approx: x=" + x_av + ", y=" + y_av + ", z=" + z_av);
								} else
								{
									sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "Found " + size + " entities. Approx: x=" + x_av + ", y=" + y_av + ", z=" + z_av);
								}
							}
						}
					}
					if (action.equals("clear"))
					{
						sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "Scanning complete.");
					} else
					{
						sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "Scanning complete.");
						sender.sendMessage(RED + "[LumiaEntity] " + WHITE + "To clear entities type '/le clear'");
					}
					return true;
				}
    		}
    	}
    	// Returning false makes Bukkit show the command's usage text, which covers no arguments
    	// and unknown subcommands.
    	return false; 
    }
}
