/*
 * Holds one set of terminal configuration values as a plain mutable bean. It has thirteen private
 * fields, each read and written only through its own getter and setter, with no validation,
 * parsing or derived state.
 */
package com.branero.tv.model;

/**
 * Nothing is copied or checked on the way in or out, so a caller reads back exactly what was last
 * set, and every String field stays null until its setter runs.
 */
public class TermConfigInfo {
	
	private String range_id;
	
	/**
	 * The only primitive field, so it reads false until set; its getter uses the is-prefix,
	 * isSchedule_up_down, unlike the get-prefix used for the others.
	 */
	private boolean schedule_up_down;
	
	private String roll_title_flag;
	
	private String bg_audio_flag;
	
	private String roll_titles;
	
	private String bg_audio_type;
	
	/**
	 * Start and end times are kept as raw strings; nothing here parses them or checks that the
	 * start comes before the end, so such rules belong wherever the values are used.
	 */
	private String up_start_time;
	
	private String up_end_time;
	
	private String repeat_weekday;
	
	private String weather_flag;
	
	private String scancode_flag;
	
	private String force_xpl;
	
	private String termconfig_version;

	public String getRange_id() {
		return range_id;
	}

	public void setRange_id(String range_id) {
		this.range_id = range_id;
	}

	public boolean isSchedule_up_down() {
		return schedule_up_down;
	}

	public void setSchedule_up_down(boolean schedule_up_down) {
		this.schedule_up_down = schedule_up_down;
	}

	public String getRoll_title_flag() {
		return roll_title_flag;
	}

	public void setRoll_title_flag(String roll_title_flag) {
		this.roll_title_flag = roll_title_flag;
	}

	public String getBg_audio_flag() {
		return bg_audio_flag;
	}

	public void setBg_audio_flag(String bg_audio_flag) {
		this.bg_audio_flag = bg_audio_flag;
	}

	public String getRoll_titles() {
		return roll_titles;
	}

	public void setRoll_titles(String roll_titles) {
		this.roll_titles = roll_titles;
	}

	public String getBg_audio_type() {
		return bg_audio_type;
	}

	public void setBg_audio_type(String bg_audio_type) {
		this.bg_audio_type = bg_audio_type;
	}

	public String getUp_start_time() {
		return up_start_time;
	}

	public void setUp_start_time(String up_start_time) {
		this.up_start_time = up_start_time;
	}

	public String getUp_end_time() {
		return up_end_time;
	}

	public void setUp_end_time(String up_end_time) {
		this.up_end_time = up_end_time;
	}

	public String getRepeat_weekday() {
		return repeat_weekday;
	}

	public void setRepeat_weekday(String repeat_weekday) {
		this.repeat_weekday = repeat_weekday;
	}

	public String getWeather_flag() {
		return weather_flag;
	}

	public void setWeather_flag(String weather_flag) {
		this.weather_flag = weather_flag;
	}

	public String getScancode_flag() {
		return scancode_flag;
	}

	public void setScancode_flag(String scancode_flag) {
		this.scancode_flag = scancode_flag;
	}

	public String getForce_xpl() {
		return force_xpl;
	}

	public void setForce_xpl(String force_xpl) {
		this.force_xpl = force_xpl;
	}

	public String getTermconfig_version() {
		return termconfig_version;
	}

	public void setTermconfig_version(String termconfig_version) {
		this.termconfig_version = termconfig_version;
	}
	
}
