/*
 * Serializable holder of five on/off preferences, set to defaults when constructed.
 */
package com.c25k2;

import java.io.Serializable;

public class Settings implements Serializable {

	/**
	 * Kept fixed so stored serialized forms stay readable after the class changes.
	 */
	private static final long serialVersionUID = 4871412089548154481L;

	private boolean tips;
	private boolean voice;
	private boolean beeps;
	private boolean uiSounds;
	private boolean vibrate;

	public Settings() {
		setDefault();

	}

	public boolean isTips() {
		return tips;
	}

	public void setTips(boolean tips) {
		this.tips = tips;
	}

	public boolean isVoice() {
		return voice;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	public boolean isBeeps() {
		return beeps;
	}

	public void setBeeps(boolean beeps) {
		this.beeps = beeps;
	}

	public boolean isUiSounds() {
		return uiSounds;
	}

	public void setUiSounds(boolean uiSounds) {
		this.uiSounds = uiSounds;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * Turns on voice, beeps, UI sounds and vibrate; tips is not set here, so a new object has tips
	 * false.
	 */
	public void setDefault() {
		voice = true;
		beeps = true;
		uiSounds = true;
		vibrate = true;
	}
}
