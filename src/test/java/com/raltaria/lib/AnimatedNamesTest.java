/*
 * Drives the AnimatedNames plug-in end to end through StandInServer. Each test boots it on a new
 * temporary folder and types console lines through run. It then checks the printed text, the
 * custom names that ticks give, or the animations.yml saved under plugins/AnimatedNames. restart
 * keeps the folder, so only what the plug-in and the server saved carries across it.
 */
package com.raltaria.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each test loads the plug-in in the stand-in server, on a fresh server folder, and types its lines. */
public class AnimatedNamesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Receives all server output, log records included, through the UTF-8 PrintStream that boot
	 * builds; until the first run resets it, it still holds the enable messages that
	 * enableLogsWritesTheConfigAndAnswersAn reads.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void boot() throws Exception {
		// Start's collections are static and outlive the server, so they are emptied before each
		// boot; otherwise a test would inherit the last test's animations and selections.
		Start.animations.clear();
		Start.entities.clear();
		server = new StandInServer(folder.getRoot(), new PrintStream(bytes, true, "UTF-8"));
		server.start();
	}

	private void restart() throws Exception {
		// The plug-in is re-enabled with Start's collections cleared, so everything seen
		// afterwards must come from animations.yml and world.txt, which keeps the zombie's UUID.
		server.stop();
		boot();
	}

	/** What the lines print. */
	private String run(String... lines) throws Exception {
		bytes.reset();
		for (String line : lines) {
			server.line(line);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private void says(String line, String reply) throws Exception {
		String printed = run(line);
		assertTrue(line + " printed " + printed, printed.contains(reply));
	}

	/** The custom names that the ticks give. */
	private List<String> names(int ticks) throws Exception {
		List<String> names = new ArrayList<String>();
		// Mob.setCustomName prints TYPE UUID is now named NAME for each rename, so the text after
		// that phrase is the name; ZOMBIE then its UUID then is now named §aHello gives §aHello.
		for (String line : run("tick " + ticks).split("\n")) {
			if (line.contains(" is now named ")) {
				names.add(line.split(" is now named ")[1]);
			}
		}
		return names;
	}

	private File file() {
		return new File(folder.getRoot(), "plugins/AnimatedNames/animations.yml");
	}

	private YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(file());
	}

	/** Animation 1 with two names, set on a new zombie. */
	private String animation() throws Exception {
		String zombie = run("spawn ZOMBIE").trim();
		// &aHello is stored as §aHello, so the names cycle between §aHello and World.
		run("an create 1", "an add 1 &aHello", "an add 1 World", "an setentity 1 " + zombie);
		return zombie;
	}

	@Test
	public void enableLogsWritesTheConfigAndAnswersAn() throws Exception {
		assertTrue(bytes.toString("UTF-8").contains("[AnimatedNames] AnimatedNames 1.0 Enabled!"));
		String text = new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.startsWith("# Animations File.\n") && text.contains("Animations: []"));
		says("an help", "-- Showing Help Page --");
	}

	@Test
	public void enableRestoresSavedAnimations() throws Exception {
		animation();
		run("an start 1", "an create 2");
		server.stop();
		// A section with no Type is skipped alone.
		String text = new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
		// Inserts a Bad section, with an ID but no Type, as the first key under Animations; the
		// saved text has Animations: followed by a line break because the map is not empty.
		Files.write(file().toPath(), text.replace("Animations:\n", "Animations:\n  Bad:\n    ID: 9\n").getBytes(StandardCharsets.UTF_8));
		boot();
		assertEquals(2, Start.animations.size());
		// Animation 1 was saved as started, so after the reload its task renames the zombie twice
		// in 10 ticks.
		assertEquals(Arrays.asList("§aHello", "World"), names(10));
	}

	@Test
	public void disableLogsAndSaves() throws Exception {
		// Deleting the file first proves that onDisable writes it again.
		assertTrue(file().delete());
		server.stop();
		assertTrue(bytes.toString("UTF-8").contains("AnimatedNames 1.0 Disabled!"));
		assertTrue(saved().getKeys(false).contains("Animations"));
	}

	@Test
	public void helpEmptyAndUnknownCommands() throws Exception {
		says("/an help", "§9/an setentity §5[ID] [UUID/S(elector)]");
		says("an", "§cInvalid Command. try /an help for list of commands.");
		says("an foo", "§cInvalid Command.");
	}

	@Test
	public void createSavesASectionOneAboveTheHighest() throws Exception {
		says("an create 1", "§aCreated §6ID:1");
		YamlConfiguration saved = saved();
		// MemorySection keeps keys in insertion order, so this also fixes the order in which the
		// plug-in sets them.
		assertEquals(Arrays.asList("ID", "IsEnabled", "Type", "Delay", "Started", "Names"),
				new ArrayList<String>(saved.getConfigurationSection("Animations.Animation1").getKeys(false)));
		assertEquals("DEFAULT", saved.getString("Animations.Animation1.Type"));
		assertEquals(5, saved.getInt("Animations.Animation1.Delay"));
		run("an create 2", "an remove 1", "an create 3");
		assertEquals(3, saved().getInt("Animations.Animation3.ID"));
	}

	@Test
	public void addJoinsWordsTranslatesColoursAndSavesAllNames() throws Exception {
		run("an create 1", "an add 1 first");
		// The words after the ID are joined with single spaces, and each &code becomes §code
		// before the reply and the save.
		says("an add 1 &aHello &lbig World", "§aAdded §6§aHello §lbig World§a to §6ID:1");
		assertEquals(Arrays.asList("first", "§aHello §lbig World"), saved().getStringList("Animations.Animation1.Names"));
	}

	@Test
	public void selectorGoesToThePlayerAndSelects() throws Exception {
		String zombie = run("spawn ZOMBIE", "join Steve").split("\n")[0];
		says("as Steve /an selector", "[Steve] §aGiving Selector Item!");
		says("click Steve " + zombie, "[Steve] §aSelected §6ZOMBIE");
		run("join Alex");
		says("an selector alex", "[Alex] §dCONSOLE§a Gave you Selector Item!");
	}

	@Test
	public void aNewPickReplacesTheSelectionAndOnlyTheSelectorPicks() throws Exception {
		// Output indices: 0 zombie, 1 cow, 2 Steve, 3 Alex.
		String[] uuids = run("spawn ZOMBIE", "spawn COW", "join Steve", "join Alex").split("\n");
		run("as Steve /an selector", "click Steve " + uuids[0]);
		says("click Steve " + uuids[1], "[Steve] §aSelected §6COW");
		// Start.entities maps a player's UUID to the selected entity's UUID; the cow has replaced
		// the zombie.
		assertEquals(UUID.fromString(uuids[1]), Start.entities.get(UUID.fromString(uuids[2])));
		// Alex holds nothing in slot 0, so his click prints nothing and records no selection.
		assertEquals("", run("click Alex " + uuids[0]));
		assertFalse(Start.entities.containsKey(UUID.fromString(uuids[3])));
	}

	@Test
	public void setEntityByUuidOrSelection() throws Exception {
		String zombie = animation();
		assertEquals(zombie, saved().getString("Animations.Animation1.Entity"));
		String cow = run("spawn COW", "join Steve", "as Steve /an selector").split("\n")[0];
		run("click Steve " + cow);
		says("as Steve /an setentity 1 Selected", "[Steve] §aSetting Entity to §6COW");
		assertEquals(cow, saved().getString("Animations.Animation1.Entity"));
		String item = run("spawn DROPPED_ITEM").trim();
		// A dropped item is no LivingEntity in StandInServer, and setentity answers it with no
		// output at all.
		assertEquals("", run("an setentity 1 " + item));
	}

	@Test
	public void startCyclesTheNamesEveryDelayTicks() throws Exception {
		animation();
		says("an start 1", "§aStarted!");
		assertTrue(saved().getBoolean("Animations.Animation1.IsEnabled"));
		assertTrue(saved().getBoolean("Animations.Animation1.Started"));
		// Worked timing with Delay 5: no rename by tick 4, then renames at ticks 5, 10 and 15 of
		// the next 11 ticks, giving three names from the two.
		assertEquals(Arrays.asList(), names(4));
		assertEquals(Arrays.asList("§aHello", "World", "§aHello"), names(11));
	}

	@Test
	public void stopKeepsTheName() throws Exception {
		animation();
		run("an start 1", "tick 5");
		says("an stop 1", "§aStopped!");
		assertFalse(saved().getBoolean("Animations.Animation1.IsEnabled"));
		assertFalse(saved().getBoolean("Animations.Animation1.Started"));
		// After stop, 20 ticks give no rename; starting again gives two renames in 10 ticks,
		// beginning from the first name.
		assertEquals(Arrays.asList(), names(20));
		run("an start 1");
		assertEquals(Arrays.asList("§aHello", "World"), names(10));
	}

	@Test
	public void setDelayIsSavedAndUsedAfterARestart() throws Exception {
		animation();
		run("an start 1");
		says("an setdelay 1 2", "§aSetting Delay for §6ID:1§a to §62");
		assertEquals(2, saved().getInt("Animations.Animation1.Delay"));
		restart();
		// Delay 2 and the started state survive the restart: two renames come within 4 ticks,
		// where Delay 5 would give none.
		assertEquals(Arrays.asList("§aHello", "World"), names(4));
	}

	@Test
	public void clearNamesEmptiesAndSaves() throws Exception {
		animation();
		says("an clearnames 1", "§aCleared Names!");
		assertNull(Start.getById(1).getName(0));
		String text = new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
		// SnakeYAML writes an empty list in flow style even with BLOCK output, hence Names: [].
		assertTrue(text, text.contains("Names: []"));
	}

	@Test
	public void removeDropsTheAnimationAndItsTaskStaysQuiet() throws Exception {
		animation();
		run("an start 1");
		says("an remove 1", "§aRemoved §6ID:1");
		assertNull(Start.getById(1));
		assertNull(saved().getConfigurationSection("Animations.Animation1"));
		assertEquals("", run("tick 20"));
		run("an create 1", "an start 1");
		// The re-created animation 1 has no names or entity, and the old task must not rename the
		// zombie through it.
		assertEquals(Arrays.asList(), names(20));
	}

	@Test
	public void commandsAnswerBadNumbersIdsAndArgumentCounts() throws Exception {
		run("an create 1");
		says("an start x", "§cinvalid number!");
		says("an setdelay 1 x", "§cinvalid number!");
		says("an stop 9", "§cinvalid id!");
		says("an add 9 name", "§cinvalid id!");
		says("an create 1", "§cthis id is already taken!");
		says("an create 1 2", "§cinvalid arguments!");
		says("an remove", "§c/an remove §6[ID]");
		says("an add 1", "§c/an add [ID] (Name)");
	}

	@Test
	public void selectorAndSelectionNeedAPlayer() throws Exception {
		run("an create 1");
		// The console is no Player, so selector without a name and the S selection both refuse it.
		says("an selector", "§cinvalid sender!");
		says("an selector Bob", "§6Bob§c does not exist!");
		says("an setentity 1 S", "§cinvalid sender!");
		run("join Steve");
		says("as Steve an setentity 1 S", "[Steve] §cYou have no selected mob!");
	}
}
