package com.quamevio.sdk.playback;

/**
 * Interface for media players to be used with Rock My Run.  Calls return false when
 * action wasn't allowed  (i.e. can't pause or play while buffering)
 */
public interface Player {
	/**
	 * Boolean calls return false when the action is not allowed in the current state.
	 */
	public boolean play();
	public boolean pause();
	public void stop();
	public void restart();
	public void seekTo(double position);
	public boolean skip();
	public void updateTempo(int tempo);
	public void changeVolume(float volume);
}
