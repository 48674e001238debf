/*
 * Stores per-user statistics and two flags as one serializable object. Each statistics map is
 * created lazily by its getter, which returns the field itself. Callers such as
 * Timer.updateStatistic therefore add to it in place and then save the whole bean. Timer keys
 * these maps by an eight-digit day string.
 */
package com.ixronia.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, Collection<String>> taskStat;

	private HashMap<String, Collection<String>> doneTaskStat;

	private HashMap<String, Integer> pomodoroStat;

	private HashMap<String, Integer> doneStat;

	private HashMap<String, Integer> interruptStat;

	private boolean autoArchive = false;

	/**
	 * Apprentissage de l'utilisation du timer
	 */
	private boolean hideHelp = false;

	public boolean isHideHelp() {
		return hideHelp;
	}

	public void setHideHelp(boolean hideHelp) {
		this.hideHelp = hideHelp;
	}

	public boolean isAutoArchive() {
		return autoArchive;
	}

	public void setAutoArchive(boolean autoArchive) {
		this.autoArchive = autoArchive;
	}

	public HashMap<String, Collection<String>> getTaskStat() {
		// A null field, as on a new bean or one deserialized without it, is replaced by an empty
		// map, so these getters never return null.
		if (taskStat == null) {
			taskStat = new HashMap<String, Collection<String>>();
		}
		return taskStat;
	}

	public HashMap<String, Integer> getPomodoroStat() {
		if (pomodoroStat == null) {
			pomodoroStat = new HashMap<String, Integer>();
		}
		return pomodoroStat;
	}

	public HashMap<String, Integer> getInterruptStat() {
		if (interruptStat == null) {
			interruptStat = new HashMap<String, Integer>();
		}
		return interruptStat;
	}

	public HashMap<String, Collection<String>> getDoneTaskStat() {
		if (doneTaskStat == null) {
			doneTaskStat = new HashMap<String, Collection<String>>();
		}
		return doneTaskStat;
	}

	public HashMap<String, Integer> getDoneStat() {
		if (doneStat == null) {
			doneStat = new HashMap<String, Integer>();
		}
		return doneStat;
	}
}
