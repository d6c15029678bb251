/*
 * Holds one animation in memory: its target entity, id, type, up to 512 names, enabled and started
 * flags, and delay. Enable, Disable, clearNames and remove write through to Start.instance.config
 * at getFileLoc(id) and save straight away. setId, setType, setName, addName, setEntity and
 * setDelay change memory only. Animate passes the entity, type, names and id to
 * Start.instance.Animate.
 */
package com.raltaria.lib;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.entity.LivingEntity;

public class Animator {
	LivingEntity entity;
	int id = 0;
	AnimationType type = AnimationType.DEFAULT;
	/**
	 * Fixed 512 slots where null means empty. addName fills the first null slot, so a 513th name
	 * is dropped without notice.
	 */
	String[] names = new String[512];
	boolean enabled = false;
	int delay = 5;
	boolean started = false;

	public Animator(AnimationType type, int id) {
		this.type = type;
		if (id > -1) {
			this.id = id;
		} else {
			// A negative id is replaced with a random one: nextInt(9999) gives 0 to 9998, so the
			// id lands in 1 to 9999.
			this.id = new Random().nextInt(9999) + 1;
		}
		this.delay = 5;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(AnimationType type) {
		this.type = type;
	}

	public void setName(int place, String name) {
		// No bounds check, so a place outside 0 to 511 throws ArrayIndexOutOfBoundsException.
		this.names[place] = name;
	}

	public void clearNames() {
		for (int x = 0; x < names.length; x++) {
			if (names[x] != null) {
				names[x] = null;
			}
		}
		Start.instance.config.set(Start.instance.getFileLoc(id) + ".Names", new ArrayList<String>());
		Start.instance.saveConfigs();
	}

	public String getName(int place) {
		return names[place];
	}

	public AnimationType getType() {
		return type;
	}

	public void Animate() {
		// Without an entity nothing is animated and no error is raised.
		if (entity != null) {
			Start.instance.Animate(entity, type, names, id);
		}
	}

	public int getId() {
		return id;
	}

	public void addName(String name) {
		for (int x = 0; x < names.length; x++) {
			if (names[x] == null) {
				names[x] = name;
				// Setting x to the array length ends the loop right after the first empty slot is
				// filled.
				x = names.length;
			}
		}
	}

	public void setEntity(LivingEntity entity) {
		this.entity = entity;
	}

	public void Enable() {
		this.enabled = true;
		this.started = true;
		Start.instance.config.set(Start.instance.getFileLoc(id) + ".IsEnabled", isEnabled());
		Start.instance.config.set(Start.instance.getFileLoc(id) + ".Started", isStarted());
		Start.instance.saveConfigs();
	}

	public void Disable() {
		this.enabled = false;
		this.started = false;
		Start.instance.config.set(Start.instance.getFileLoc(id) + ".IsEnabled", isEnabled());
		Start.instance.config.set(Start.instance.getFileLoc(id) + ".Started", isStarted());
		Start.instance.saveConfigs();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDelay() {
		return delay;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public boolean isStarted() {
		return started;
	}

	public void remove() {
		// Removes whatever getById returns for this id, then setting the section to null deletes
		// it from the config.
		Start.animations.remove(Start.getById(id));
		Start.instance.config.set(Start.instance.getFileLoc(id), null);
		Start.instance.saveConfigs();
	}
}
