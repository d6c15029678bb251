/*
 * Handles the "/an" command. The first argument picks a subcommand, and the second is usually
 * parsed as an integer animator id. Each branch looks up an Animator in the shared
 * Start.animations list and changes it. It then copies the change into Start.instance.config and
 * calls saveConfigs, so memory and the saved file stay in step. Existing sections are found
 * through Start.instance.getFileLoc(id), while create picks a fresh "AnimationN" key itself. Every
 * path returns true, so Bukkit never shows the plugin.yml usage text, and problems are reported
 * with the red message fields instead.
 */
package com.raltaria.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AnimationCommands implements CommandExecutor {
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
	 * Prebuilt red error messages shared by all branches, so each failure case sends the same
	 * text.
	 */
	String num = red + "invalid number!";
	String error = red + "invalid arguments!";
	String invalid = red + "invalid sender!";
	String invalidid = red + "invalid id!";
	String cmd = red + "Invalid Command. try /an help for list of commands.";

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// No subcommand at all gets the generic hint, the same reply as an unknown subcommand.
		if (args.length == 0) {
			sender.sendMessage(cmd);
		} else {
			if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(green + "-- Showing Help Page --");
				sender.sendMessage(blue + "/an add " + darkpurple + "[ID] (Name)");
				sender.sendMessage(blue + "/an clearnames " + darkpurple + "[ID]");
				sender.sendMessage(blue + "/an create " + darkpurple + "[ID]");
				sender.sendMessage(blue + "/an remove " + darkpurple + "[ID]");
				sender.sendMessage(blue + "/an selector " + darkpurple + "[Player]");
				sender.sendMessage(blue + "/an setdelay " + darkpurple + "[ID] (Delay)");
				sender.sendMessage(blue + "/an setentity " + darkpurple + "[ID] [UUID/S(elector)]");
				sender.sendMessage(blue + "/an start " + darkpurple + "[ID]");
				sender.sendMessage(blue + "/an stop " + darkpurple + "[ID]");
				sender.sendMessage(green + "------------------------------");
			} else if (args[0].equalsIgnoreCase("add")) {
				// add needs an id plus at least one name word.
				if (args.length < 3)
					sender.sendMessage(red + "/an add [ID] (Name)");
				else if (args.length > 2)
					try {
						int id = Integer.parseInt(args[1]);
						Animator animator = null;
						// Linear scan over every animator; if two share the id, the last match is
						// the one used.
						for (int x = 0; x < Start.animations.size(); x++) {
							if (Start.animations.get(x).getId() == id) {
								animator = Start.animations.get(x);
							}
						}
						if (animator != null) {
							String name = "";
							// Joins the words from index 2 with single spaces, e.g. "/an add 3
							// &6Big Bob" gives "&6Big Bob". translateAlternateColorCodes then
							// turns "&6" into a real color code.
							for (int y = 2; y < args.length; y++) {
								if (y != 2) {
									name = name + " " + args[y];
								} else {
									name = name + args[y];
								}
							}
							// An empty joined name (possible when the extra words are empty
							// strings) adds nothing, saves nothing and sends no reply.
							if (!name.equalsIgnoreCase("")) {
								animator.addName(ChatColor.translateAlternateColorCodes('&', name));
								sender.sendMessage(green + "Added " + gold + ChatColor.translateAlternateColorCodes('&', name)
										+ green + " to " + gold + "ID:" + id);
								// Rebuilds the full Names list from the non-null slots in array
								// order, so the saved list matches the in-memory order.
								List<String> list = new ArrayList<String>();
								for (int x = 0; x < animator.names.length; x++) {
									if (animator.names[x] != null) {
										list.add(animator.names[x]);
									}
								}
								Start.instance.config.set(
										Start.instance.getFileLoc(id) + ".Names", list);
								Start.instance.saveConfigs();
							}
						} else {
							sender.sendMessage(invalidid);
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
			} else if (args[0].equalsIgnoreCase("create")) {
				// create accepts exactly one id, and more arguments fall through to the generic
				// error.
				if (args.length == 1)
					sender.sendMessage(red + "/an create (ID)");
				else if (args.length == 2)
					try {
						int id = Integer.parseInt(args[1]);
						// found stays -1 only when no existing animator has this id.
						int found = -1;
						for (int x = 0; x < Start.animations.size(); x++) {
							if (Start.animations.get(x).getId() == id) {
								found = 1;
							}
						}
						// Only an unused id creates an animator. It starts with type DEFAULT,
						// delay 5, both flags false and no entity.
						if (found == -1) {
							Animator animator = new Animator(AnimationType.DEFAULT, id);
							Start.animations.add(animator);
							sender.sendMessage(green + "Created " + gold + "ID:" + id);
							// next ends up one more than the highest N among keys named "AnimationN",
							// so the new section does not reuse an existing key. For example, keys
							// Animation1 and Animation4 give next = 5.
							int next = 1;
							// Wrapped in a catch-all because getConfigurationSection returns null
							// when there is no "Animations" section yet; the resulting exception
							// is swallowed and next stays 1.
							try {
								for (int x = 0; x < Start.instance.config.getConfigurationSection("Animations").getKeys(false).size(); x++) {
									if (Start.instance.config.getConfigurationSection("Animations").getKeys(false).toArray()[x].toString().startsWith("Animation")) {
										// Splitting "Animation12" on "Animation" gives ["", "12"],
										// so parts[1] holds the number.
										String[] parts = Start.instance.config.getConfigurationSection("Animations").getKeys(false).toArray()[x].toString().split("Animation");
										if (parts.length > 1) {
											try {
												int number = Integer.parseInt(parts[1]);
												if (number >= next) {
													next = number + 1;
												}
											} catch (NumberFormatException ex) {
												next = 1;
											}
										}
									}
								}
							} catch (Exception e) {
							}
							// Writes every field of the new animator under the new key, then saves
							// once at the end.
							Start.instance.config.set("Animations." + "Animation" + next + ".ID", id);
							Start.instance.config.set("Animations." + "Animation" + next + ".IsEnabled", animator.isEnabled());
							Start.instance.config.set("Animations." + "Animation" + next + ".Type", animator.getType().toString());
							Start.instance.config.set("Animations." + "Animation" + next + ".Delay", animator.getDelay());
							Start.instance.config.set("Animations." + "Animation" + next + ".Started", animator.started);
							// A freshly created animator has no entity, so Entity is normally left
							// out of the new section.
							if (animator.getEntity() != null)
								Start.instance.config.set("Animations." + "Animation" + next + ".Entity", animator.getEntity().getUniqueId().toString());
							List<String> list = new ArrayList<String>();
							for (int x = 0; x < animator.names.length; x++) {
								if (animator.names[x] != null) {
									list.add(animator.names[x]);
								}
							}
							Start.instance.config.set("Animations." + "Animation" + next + ".Names", list);
							Start.instance.saveConfigs();
						} else {
							sender.sendMessage(red + "this id is already taken!");
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				else
					sender.sendMessage(error);
			} else if (args[0].equalsIgnoreCase("setentity")) {
				// setentity needs exactly an id and either a UUID string or S/Selected.
				if (args.length < 3) {
					sender.sendMessage(red + "/an setentity [ID] [UUID/S(Selected)]");
				} else if (args.length == 3) {
					try {
						int id = Integer.parseInt(args[1]);
						String uuid = args[2];
						// found is non-zero only when some animator has this id.
						int found = 0;
						// Checked before getById so an unknown id gets a reply and the animator
						// below is never null.
						for (int x = 0; x < Start.animations.size(); x++) {
							if (Start.animations.get(x).getId() == id) {
								found = 1;
							}
						}
						if (found != 0) {
							Animator animator = Start.getById(id);
							// "S" or "Selected" uses the UUID that Start.entities holds for the
							// sending player; anything else is compared as UUID text.
							if (args[2].equalsIgnoreCase("S") || args[2].equalsIgnoreCase("Selected")) {
								if (sender instanceof Player) {
									Player player = (Player) sender;
									UUID playerId = player.getUniqueId();
									if (Start.entities.containsKey(playerId)) {
										UUID selected = Start.entities.get(playerId);
										// Searches every entity in every loaded world, comparing
										// UUID strings without case. Each match sets the entity
										// and saves, and finding no match sends no reply.
										for (int x = 0; x < Bukkit.getWorlds().size(); x++) {
											for (Entity e : Bukkit.getWorlds().get(x).getEntities()) {
												if (e.getUniqueId().toString().equalsIgnoreCase(selected.toString())) {
													animator.setEntity((LivingEntity) e);
													sender.sendMessage(
															green + "Setting Entity to " + gold + e.getType());
													Start.instance.config.set(Start.instance.getFileLoc(id) + ".Entity",
															animator.getEntity().getUniqueId().toString());
													Start.instance.saveConfigs();
												}
											}
										}
									} else {
										player.sendMessage(red + "You have no selected mob!");
									}
								} else {
									// A non-player sender has no stored selection, so it is
									// rejected.
									sender.sendMessage(invalid);
									return true;
								}
							} else {
								// Only a LivingEntity whose UUID text matches args[2] is accepted.
								for (int x = 0; x < Bukkit.getWorlds().size(); x++) {
									for (Entity e : Bukkit.getWorlds().get(x).getEntities()) {
										if (e instanceof LivingEntity && e.getUniqueId().toString().equalsIgnoreCase(uuid)) {
											animator.setEntity((LivingEntity) e);
											sender.sendMessage(green + "Setting Entity to " + gold + e.getType());
											Start.instance.config.set(Start.instance.getFileLoc(id) + ".Entity",
													animator.getEntity().getUniqueId().toString());
											Start.instance.saveConfigs();
										}
									}
								}
							}
						} else {
							sender.sendMessage(invalidid);
							return true;
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				} else {
					sender.sendMessage(error);
				}
			} else if (args[0].equalsIgnoreCase("selector")) {
				// The selector item is a diamond axe with a gold bold "Selector" name and one lore
				// line. It is built before the argument count is checked.
				ItemStack item = new ItemStack(Material.DIAMOND_AXE);
				ItemMeta itemM = item.getItemMeta();
				itemM.setDisplayName(gold + "" + bold + "Selector");
				List<String> list = new ArrayList<String>();
				list.add(gray + "Right click entity to select");
				itemM.setLore(list);
				item.setItemMeta(itemM);
				// With no extra argument the sender receives the item; with one argument the named
				// player does.
				if (args.length == 1) {
					if (sender instanceof Player) {
						Player player = (Player) sender;
						player.getInventory().addItem(item);
						player.sendMessage(green + "Giving Selector Item!");
					} else {
						sender.sendMessage(invalid);
						return true;
					}
				} else if (args.length == 2) {
					// Bukkit.getPlayer returns null when no online player matches the name.
					Player target = Bukkit.getPlayer(args[1]);
					if (target == null) {
						sender.sendMessage(gold + args[1] + red + " does not exist!");
						return true;
					}
					target.getInventory().addItem(item);
					target.sendMessage(lightpurple + sender.getName() + green + " Gave you Selector Item!");
					sender.sendMessage(green + "Giving " + gold + target.getName() + green + " Selector Item!");
				} else {
					sender.sendMessage(error);
				}
			} else if (args[0].equalsIgnoreCase("start")) {
				if (args.length == 1) {
					sender.sendMessage(red + "/an start " + gold + "[ID]");
				} else if (args.length == 2) {
					try {
						int id = Integer.parseInt(args[1]);
						// getById returning null is how an unknown id is detected in start, stop,
						// setdelay, clearnames and remove.
						if (Start.getById(id) == null) {
							sender.sendMessage(invalidid);
						} else {
							Animator animator = Start.getById(id);
							// Enable stores IsEnabled and Started as true before Animate runs.
							// Animate does nothing when no entity is set, yet "Started!" is still
							// sent.
							animator.Enable();
							animator.Animate();
							sender.sendMessage(green + "Started!");
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				} else {
					sender.sendMessage(error);
				}
			} else if (args[0].equalsIgnoreCase("stop")) {
				if (args.length == 1) {
					sender.sendMessage(red + "/an stop " + gold + "[ID]");
				} else if (args.length == 2) {
					try {
						int id = Integer.parseInt(args[1]);
						if (Start.getById(id) == null) {
							sender.sendMessage(invalidid);
						} else {
							Animator animator = Start.getById(id);
							// Disable stores both flags as false and saves.
							animator.Disable();
							sender.sendMessage(green + "Stopped!");
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				} else {
					sender.sendMessage(error);
				}
			} else if (args[0].equalsIgnoreCase("setdelay")) {
				if (args.length < 3) {
					sender.sendMessage(red + "/an setdelay " + gold + "[ID] (Delay)");
				} else if (args.length == 3) {
					try {
						int id = Integer.parseInt(args[1]);
						if (Start.getById(id) == null) {
							sender.sendMessage(invalidid);
						} else {
							Animator animator = Start.getById(id);
							// The delay has its own try, so a bad delay is reported only after the
							// id has been found.
							try {
								int delay = Integer.parseInt(args[2]);
								// Saved as Delay, so the next start and a restart use it.
								animator.setDelay(delay);
								Start.instance.config.set(Start.instance.getFileLoc(id) + ".Delay", delay);
								Start.instance.saveConfigs();
								sender.sendMessage(green + "Setting Delay for " + gold + "ID:" + id + green
										+ " to " + gold + delay);
							} catch (NumberFormatException ex2) {
								sender.sendMessage(num);
							}
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				} else {
					sender.sendMessage(error);
				}
			} else if (args[0].equalsIgnoreCase("clearnames")) {
				if (args.length == 1) {
					sender.sendMessage(red + "/an clearnames " + gold + "[ID]");
				} else if (args.length == 2) {
					try {
						int id = Integer.parseInt(args[1]);
						// An unknown id here sends no reply, unlike the other id-based
						// subcommands.
						if (Start.getById(id) != null) {
							Animator animator = Start.getById(id);
							// clearNames also writes an empty Names list to the config and saves.
							animator.clearNames();
							sender.sendMessage(green + "Cleared Names!");
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				} else {
					sender.sendMessage(error);
				}
			} else if (args[0].equalsIgnoreCase("remove")) {
				if (args.length == 1) {
					sender.sendMessage(red + "/an remove " + gold + "[ID]");
				} else if (args.length == 2) {
					try {
						int id = Integer.parseInt(args[1]);
						if (Start.getById(id) == null) {
							sender.sendMessage(invalidid);
						} else {
							Animator animator = Start.getById(id);
							// Removes the animator from the list and deletes its whole config
							// section.
							animator.remove();
							sender.sendMessage(green + "Removed " + gold + "ID:" + id);
						}
					} catch (NumberFormatException ex) {
						sender.sendMessage(num);
					}
				} else {
					sender.sendMessage(error);
				}
			} else {
				sender.sendMessage(cmd);
			}
		}
		return true;
	}
}
