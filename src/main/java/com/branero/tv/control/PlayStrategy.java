/*
 * Holds seat counts and file paths for radio, tag-wall and advertisement content as plain
 * properties, and gives the play order among those three types.
 */
package com.branero.tv.control;

import com.branero.tv.utils.Consts;

public class PlayStrategy {
	
	/**
	 * Seat counts and file paths for each content type. Apart from their getters, nothing here
	 * reads them.
	 */
	private int radioSeats;
	private String raidoFilePath;
	private int tagWallSeats;
	private String tagWallFilePath;
	private int advSeats;
	private String advFilePath;
	
	/**
	 * Cycles from MODULE_TYPE to TAGWALL_TYPE to ADV_TYPE and back to MODULE_TYPE. Any other value
	 * starts the cycle at MODULE_TYPE.
	 */
	public int getPlayOrder(int type) {

		if (type == Consts.MODULE_TYPE) {
			return Consts.TAGWALL_TYPE;
		} else if (type == Consts.TAGWALL_TYPE) {
			return Consts.ADV_TYPE;
		} else if (type == Consts.ADV_TYPE) {
			return Consts.MODULE_TYPE;
		}
		
		return Consts.MODULE_TYPE;
	}

	public int getRadioSeats() {
		return radioSeats;
	}

	public void setRadioSeats(int radioSeats) {
		this.radioSeats = radioSeats;
	}

	public String getRaidoFilePath() {
		return raidoFilePath;
	}

	public void setRaidoFilePath(String raidoFilePath) {
		this.raidoFilePath = raidoFilePath;
	}

	public int getTagWallSeats() {
		return tagWallSeats;
	}

	public void setTagWallSeats(int tagWallSeats) {
		this.tagWallSeats = tagWallSeats;
	}

	public String getTagWallFilePath() {
		return tagWallFilePath;
	}

	public void setTagWallFilePath(String tagWallFilePath) {
		this.tagWallFilePath = tagWallFilePath;
	}

	public int getAdvSeats() {
		return advSeats;
	}

	public void setAdvSeats(int advSeats) {
		this.advSeats = advSeats;
	}

	public String getAdvFilePath() {
		return advFilePath;
	}

	public void setAdvFilePath(String advFilePath) {
		this.advFilePath = advFilePath;
	}
	
}
