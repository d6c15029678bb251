/*
 * A Bukkit plugin that gives living entities animated custom names read from animations.yml. On
 * enable it turns each saved section into an Animator, finds that animator's entity by UUID in the
 * loaded worlds, and calls Animate, which schedules a repeating sync task that cycles the entity's
 * name. The static animations list is the registry that getById and every running task consult,
 * and tasks maps each animator id to its scheduler task. Players pick an entity by right-clicking
 * it with a named diamond axe, and the config is saved again on disable.
 */
package com.raltaria.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Start extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable, so it stays null until the server enables the plugin.
	 */
	public static Start instance;
	
	public static final String name = "AnimatedNames";
	public static final String version = "1.0";
	
	public static List<Animator> animations = new ArrayList<Animator>();
	
	/**
	 * Player UUID to the UUID of the living entity that player last selected; a new selection
	 * overwrites the old one.
	 */
	public static HashMap<UUID, UUID> entities = new HashMap<UUID, UUID>();
	
	/**
	 * Animator id to the id of its repeating task.
	 */
	HashMap<Integer, Integer> tasks = new HashMap<Integer, Integer>();
	
	ChatColor red = ChatColor.RED;
	ChatColor blue = ChatColor.BLUE;
	ChatColor aqua = ChatColor.AQUA;
	ChatColor black = ChatColor.BLACK;
	ChatColor bold = ChatColor.BOLD;
	ChatColor darkaqua = ChatColor.DARK_AQUA;
	ChatColor darkblue = ChatColor.DARK_BLUE;
	ChatColor darkgray = ChatColor.DARK_GRAY;
	ChatColor darkgreen = ChatColor.DARK_GREEN;
	ChatColor darkpurple = ChatColor.DARK_PURPLE;
	ChatColor darkred = ChatColor.DARK_RED;
	ChatColor gold = ChatColor.GOLD;
	ChatColor gray = ChatColor.GRAY;
	ChatColor green = ChatColor.GREEN;
	ChatColor italic = ChatColor.ITALIC;
	ChatColor lightpurple = ChatColor.LIGHT_PURPLE;
	ChatColor magic = ChatColor.MAGIC;
	ChatColor reset = ChatColor.RESET;
	ChatColor strikethrough = ChatColor.STRIKETHROUGH;
	ChatColor underline = ChatColor.UNDERLINE;
	ChatColor white = ChatColor.WHITE;
	ChatColor yellow = ChatColor.YELLOW;
	
	/**
	 * Read once when the plugin object is built; an absent file gives an empty configuration that
	 * loadConfig then fills and writes.
	 */
	public File configF = new File(getDataFolder() + File.separator + "animations.yml");
	public FileConfiguration config = YamlConfiguration.loadConfiguration(configF);
	
	public void onEnable(){
		
		this.getLogger().info("AnimatedNames " + version + " Enabled!");
		
		instance = this;
		// Runs before the loop so the Animations default is in place; the outer catch below drops
		// any failure there without a log, and then nothing is loaded.
		loadConfig();
		
		AnimationCommands cmds = new AnimationCommands();
		this.getCommand("an").setExecutor(cmds);
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this, this);
		
		try{
			// Each child of Animations is handled only when one of its keys starts with "ID"; it
			// reads ID, Delay, Entity, Type, IsEnabled and Names, and getInt gives 0 for a missing
			// Delay.
			for(int x=0;x<config.getConfigurationSection("Animations").getKeys(false).size();x++){
				try{
				for(int y=0;y<config.getConfigurationSection("Animations").getConfigurationSection(config.getConfigurationSection("Animations").getKeys(false).toArray()[x].toString()).getKeys(false).size();y++){
					if(config.getConfigurationSection("Animations").getConfigurationSection(config.getConfigurationSection("Animations").getKeys(false).toArray()[x].toString()).getKeys(false).toArray()[y].toString().startsWith("ID")){
					ConfigurationSection cs = config.getConfigurationSection("Animations").getConfigurationSection(config.getConfigurationSection("Animations").getKeys(false).toArray()[x].toString());
					int id = cs.getInt("ID");
					int delay = cs.getInt("Delay");
					String uuid = cs.getString("Entity");
					String type = cs.getString("Type");
					boolean enabled = cs.getBoolean("IsEnabled");
					List<String> names = cs.getStringList("Names");
					
					// A missing or unknown Type throws here; the section is then logged and
					// skipped, and the later sections still load.
					Animator animator = new Animator(AnimationType.valueOf(type), id);
					animator.setDelay(delay);
					
					LivingEntity en = null;
					
					// Look up the saved entity by UUID across all loaded worlds
					for(int h=0;h<Bukkit.getWorlds().size();h++){
						// The UUID is matched as a case-insensitive string; when no loaded entity
						// matches, en stays null, the animator keeps no entity and no task is
						// scheduled.
						for(Entity ent : Bukkit.getWorlds().get(h).getEntities()){
							if(ent instanceof LivingEntity){
								if(ent.getUniqueId().toString().equalsIgnoreCase(uuid)){
									en = (LivingEntity) ent;
								}
							}
						}
					}
					
					if(en != null){
						animator.setEntity(en);
					}
					
					for(int o=0;o<names.size();o++){
						// Names keep their list order, so index 0 is the first name shown.
						animator.setName(o, names.get(o));
					}
					
					if(enabled){
						animator.Enable();
					}else{
						animator.Disable();
					}
					
					// Must come before Animate, which calls getById(id).getDelay() while
					// scheduling and would get null for an animator not yet in the list.
					animations.add(animator);
					
					if(en != null){
						Animate(en, animator.getType(), animator.names, id);
					}
						
					}
				}
				}catch(Exception e){
					this.getLogger().warning("Could not load Animations." + config.getConfigurationSection("Animations").getKeys(false).toArray()[x] + ": " + e);
				}
			}
		}catch(Exception e){
		}
			
		
	}
	
	public void onDisable(){
		this.getLogger().info("AnimatedNames " + version + " Disabled!");
		saveConfigs();
	}
	
	/**
	 * Uses the animator's delay in ticks as both the first wait and the period, so a delay of 20
	 * renames about once a second; the animator must already be registered under id.
	 */
	public void Animate(final LivingEntity entity, AnimationType type, final String[] names, final int id){
		
		int task = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
			int x = 0;
			
			@Override
			public void run(){
					
				// Enabled and started are read on every run, so switching an animator off pauses
				// its names without cancelling the task, and x keeps its place until the next
				// Animate for this id replaces the task. A removed animator's task cancels itself.
				if(getById(id) == null){
					getServer().getScheduler().cancelTask(tasks.get(id));
				}else if(getById(id).isEnabled()){
					if(getById(id).isStarted()){
						entity.setCustomName(names[x]);
						// A null slot after the current name, or the array's end, marks the end of
						// the cycle: names {"a","b",null} show a, b, a, b.
						if(x + 1 < names.length && names[x + 1] != null){
							x++;
						}else{
							x = 0;
						}
					}
				}
					
			}
				
		}, getById(id).getDelay(), getById(id).getDelay());
		
		// A new task for the same id replaces the earlier one, so starting again does not run two.
		if(tasks.containsKey(id)){
			this.getServer().getScheduler().cancelTask(tasks.get(id));
		}
		tasks.put(id, task);
			
	}
	
	/**
	 * Linear scan that returns the last match when ids repeat, or null when none matches.
	 */
	public static Animator getById(int id){
			
		Animator animator = null;	
			
		for(int x=0;x<animations.size();x++){
			if(animations.get(x).getId() == id){
				animator = animations.get(x);
			}
		}
		
		return animator;
	}
	
	@EventHandler
	public void onSelect(PlayerInteractEntityEvent e){
		
		Player p = e.getPlayer();
		
		if(e.getRightClicked() instanceof LivingEntity){
			LivingEntity en = (LivingEntity) e.getRightClicked();
			
			// Only a diamond axe in the main hand selects; clicks on entities that are not living
			// are ignored.
			if(p.getItemInHand() != null && p.getItemInHand().getType() == Material.DIAMOND_AXE){
				ItemStack hand = p.getItemInHand();
				
				// The display name must equal gold, bold, then "Selector", ignoring case.
				if(hand.hasItemMeta() && hand.getItemMeta().hasDisplayName() && hand.getItemMeta().getDisplayName().equalsIgnoreCase(gold + "" + bold + "Selector")){
					
					UUID id = p.getUniqueId();
					UUID uuid = en.getUniqueId();
					
					entities.put(id, uuid);
					p.sendMessage(green + "Selected " + gold + en.getType());
				}
				
			}
			
		}
		
	}
	
	public void loadConfig(){
		config.options().header("Animations File.");
		// copyDefaults copies this entry into the live config, so the save below writes it to the
		// file.
		config.addDefault("Animations", new ArrayList<Integer>());
		config.options().copyDefaults(true);
		saveConfigs();
		
	}
	
	public void saveConfigs(){
		try{
			config.save(configF);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the path "Animations.<key>" of the section whose ID equals id, or null; with a
	 * section "dog" holding ID 3, getFileLoc(3) gives "Animations.dog", and a later matching
	 * section overwrites an earlier one.
	 */
	public String getFileLoc(int id){
		String s = null;
		for(String k : config.getConfigurationSection("Animations").getKeys(false)){
			try{
				for(int x=0;x<config.getConfigurationSection("Animations").getConfigurationSection(k).getKeys(false).size();x++){
					if(config.getConfigurationSection("Animations").getConfigurationSection(k).getKeys(false).toArray()[x].toString().startsWith("ID")){
						if(config.getConfigurationSection("Animations").getConfigurationSection(k).getInt("ID") == id){
							// Setting x to the key count ends the inner scan once this section has
							// matched.
							x = config.getConfigurationSection("Animations").getConfigurationSection(k).getKeys(false).size();
							s = "Animations."+k;
						}
					}
				}
			}catch(Exception e){
				// A section that throws is skipped so the search goes on with the next key.
				continue;
			}
		}
		return s;
	}
	
}
