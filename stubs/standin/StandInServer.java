// Stand-in for a Bukkit server (see README): it plays the host for this plug-in, with one world and a console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Enables the plug-in that plugin.yml names, then runs console lines until "stop". The world's
 * entities are kept in world.txt in the server's folder.
 */
public class StandInServer implements Server, World, PluginManager, BukkitScheduler {
	static final String LINES = "Lines: an ARGS, join NAME, as NAME /an ARGS, spawn TYPE, click NAME UUID, tick N, entities, stop";
	private final File folder;
	private final PrintStream out;
	private final Map<UUID, Thing> entities = new LinkedHashMap<UUID, Thing>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final Logger log = Logger.getLogger("");
	private JavaPlugin plugin;
	private long tick;
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			out.println(message);
		}
	};

	/** Everything the server shows, its log included, goes to out. */
	public StandInServer(File folder, final PrintStream out) {
		this.folder = folder;
		this.out = out;
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.addHandler(new Handler() {
			public void publish(LogRecord r) {
				out.println("[" + r.getLevel() + "] " + (r.getLoggerName().isEmpty() ? "" : "[" + r.getLoggerName() + "] ") + r.getMessage()
						+ (r.getThrown() == null ? "" : ": " + r.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.line(line.trim());
		}
		server.stop();
	}

	/** Loads the world, then creates and enables the plug-in, as a server does once its worlds are loaded. */
	public void start() throws Exception {
		Bukkit.setServer(this);
		File world = new File(folder, "world.txt");
		if (world.isFile()) {
			for (String line : Files.readAllLines(world.toPath(), StandardCharsets.UTF_8)) {
				String[] w = line.split(" ", 3);
				spawn(UUID.fromString(w[0]), EntityType.valueOf(w[1])).customName = w.length > 2 ? w[2] : null;
			}
		}
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getConstructor().newInstance();
		plugin.onEnable();
	}

	/** Disables the plug-in and saves the world. */
	public void stop() throws IOException {
		plugin.onDisable();
		StringBuilder text = new StringBuilder();
		for (Thing mob : entities.values()) {
			if (!(mob instanceof Player)) {
				text.append(mob.uuid + " " + mob.type + (mob.customName == null ? "" : " " + mob.customName) + "\n");
			}
		}
		folder.mkdirs();
		Files.write(new File(folder, "world.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Runs one console line. */
	public void line(String line) {
		String[] w = line.split(" ");
		try {
			if (w[0].equals("join")) {
				out.println(new Human(w[1]).uuid);
			} else if (w[0].equals("as")) {
				command(Objects.requireNonNull(getPlayer(w[1]), "no such player online"), Arrays.copyOfRange(w, 2, w.length));
			} else if (w[0].equals("spawn")) {
				out.println(spawn(UUID.randomUUID(), EntityType.valueOf(w[1].toUpperCase())).uuid);
			} else if (w[0].equals("click")) {
				Player player = Objects.requireNonNull(getPlayer(w[1]), "no such player online");
				call(new PlayerInteractEntityEvent(player, entities.get(UUID.fromString(w[2]))));
			} else if (w[0].equals("tick")) {
				tick(Integer.parseInt(w[1]));
			} else if (w[0].equals("entities")) {
				for (Thing mob : entities.values()) {
					out.println(mob.uuid + " " + mob.type + " " + mob.customName);
				}
			} else {
				command(console, w);
			}
		} catch (RuntimeException e) {
			out.println("Bad line (" + e + "). " + LINES);
		}
	}

	/** w[0] is the label, with or without "/", and the rest the arguments. */
	private void command(CommandSender sender, String[] w) {
		String label = w[0].replaceFirst("^/", "");
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. " + LINES);
			return;
		}
		try {
			// The boolean result is dropped; Bukkit sends the usage from plugin.yml to the sender
			// when onCommand returns false.
			command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(w, 1, w.length));
		} catch (Throwable t) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			log.log(Level.SEVERE, "Exception executing command '" + label + "' in plugin " + plugin.getName(), t);
		}
	}

	/** Hands the event to each @EventHandler method of a registered listener that takes its type. */
	private void call(Object event) {
		for (Listener listener : listeners) {
			// Only public methods are searched, whereas Bukkit also registers a listener's
			// non-public @EventHandler methods.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						log.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName(), e);
					}
				}
			}
		}
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick++;
			for (Task task : tasks) {
				if (!task.cancelled && task.next == tick) {
					task.next += task.period;
					try {
						task.runnable.run();
					} catch (Throwable t) {
						log.log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", t);
					}
				}
			}
		}
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.id = tasks.size() + 1;
		task.plugin = plugin;
		task.runnable = runnable;
		task.next = tick + Math.max(1, delay);
		task.period = Math.max(1, period);
		tasks.add(task);
		return task.id;
	}

	public void cancelTask(int taskId) {
		for (Task task : tasks) {
			if (task.id == taskId) {
				task.cancelled = true;
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public List<World> getWorlds() {
		return Collections.<World>singletonList(this);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities.values());
	}

	public File getWorldContainer() {
		return folder;
	}

	/** The online player of that name, ignoring case, or null. */
	public Player getPlayer(String name) {
		// Only a whole name, ignoring case, matches; Bukkit's getPlayer also accepts the start of
		// an online player's name.
		for (Thing mob : entities.values()) {
			if (mob instanceof Human && ((Human) mob).getName().equalsIgnoreCase(name)) {
				return (Player) mob;
			}
		}
		return null;
	}

	static class Task {
		int id;
		Plugin plugin;
		Runnable runnable;
		long next;
		long period;
		boolean cancelled;
	}

	/** A new entity in the world: a dropped item is not living, any other type is a Mob. */
	private Thing spawn(UUID uuid, EntityType type) {
		return type == EntityType.DROPPED_ITEM ? new Thing(uuid, type) : new Mob(uuid, type);
	}

	/** An entity in the world. */
	class Thing implements Entity {
		final UUID uuid;
		final EntityType type;
		String customName;

		Thing(UUID uuid, EntityType type) {
			this.uuid = uuid;
			this.type = type;
			entities.put(uuid, this);
		}

		public UUID getUniqueId() {
			return uuid;
		}

		public EntityType getType() {
			return type;
		}
	}

	/** A living entity in the world. */
	class Mob extends Thing implements LivingEntity {
		Mob(UUID uuid, EntityType type) {
			super(uuid, type);
		}

		/** Also shows the new name on the console, as players see it over the mob. */
		public void setCustomName(String name) {
			customName = name;
			out.println(type + " " + uuid + " is now named " + name);
		}
	}

	/** An online player, with 36 inventory slots; slot 0 is the held one. */
	class Human extends Mob implements Player, PlayerInventory {
		final String name;
		final ItemStack[] slots = new ItemStack[36];

		Human(String name) {
			super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER);
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public PlayerInventory getInventory() {
			return this;
		}

		public ItemStack getItemInHand() {
			// The held slot never changes here, while in Bukkit a player can hold any of nine
			// hotbar slots.
			return slots[0];
		}

		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
			for (int i = 0; i < items.length; i++) {
				// Each item takes a whole empty slot; unlike Bukkit, it is never merged into a
				// slot holding a similar stack.
				int slot = Arrays.asList(slots).indexOf(null);
				if (slot < 0) {
					left.put(i, items[i]);
				} else {
					slots[slot] = items[i];
				}
			}
			return left;
		}
	}
}
