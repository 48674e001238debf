/*
 * Holds the user's settings as one serializable object: manual mode, pomodoro length, alarm type,
 * repeated vibration, an access token pair and a map of file revisions. A new instance has manual
 * mode off, a length of 25 and alarm type 0, which Timer.finishTimer turns into the default alarm
 * sound.
 */
package com.ixronia.bean;

import java.io.Serializable;
import java.util.HashMap;

public class Pref implements Serializable {

	/**
	 * Kept fixed so stored copies still deserialize as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -5100069799685613521L;

	/**
	 * Utilisation du mode manuelle
	 */
	private boolean manualMode = false;

	/**
	 * Durée d'un pomodoro
	 */
	private long pomodoroLength = 25;

	/**
	 * Type d'alarme à restitué à la fin d'un pomodoro
	 */
	private int alarmType = 0;

	/**
	 * Vibreur en mode de repetition ou non
	 */
	private boolean isVibratingRepeating;

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public boolean isVibratingRepeating() {
		return isVibratingRepeating;
	}

	public void setVibratingRepeating(boolean isVibratingRepeating) {
		this.isVibratingRepeating = isVibratingRepeating;
	}

	private String accessTokenKey;

	private String accessTokenSecret;

	private HashMap<String, String> fileRevision;

	public String getAccessTokenKey() {
		return accessTokenKey;
	}

	public void setAccessTokenKey(String accessTokenKey) {
		this.accessTokenKey = accessTokenKey;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}

	public HashMap<String, String> getFileRevision() {
		// Created on first use, including for deserialized objects that had none, so callers
		// always get a live map whose changes stay in this Pref.
		if (fileRevision == null) {
			fileRevision = new HashMap<String, String>();
		}
		return fileRevision;
	}

	public boolean isManualMode() {
		return manualMode;
	}

	public void setManualMode(boolean manualMode) {
		this.manualMode = manualMode;
	}

	public long getPomodoroLength() {
		return pomodoroLength;
	}

	public void setPomodoroLength(long pomodoroLength) {
		this.pomodoroLength = pomodoroLength;
	}

}
