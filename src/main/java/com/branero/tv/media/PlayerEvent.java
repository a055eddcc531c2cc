package com.branero.tv.media;

/**
 * The USB player's position, in whole seconds, handed to its listener once a second.
 */
public class PlayerEvent {
	private int currentPos;
	private int leftTime;
	private int totalTime;

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}

	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
}
