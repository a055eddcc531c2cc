/*
 * Holds styleable tables in the usual Android form. Each int[] lists the attribute ids one custom
 * view reads, and each int constant named after it is an index into that array, for reading values
 * from a TypedArray. The constants are listed by name, not by index, so the position of an
 * attribute must be read from its value. Adding or reordering an array entry requires renumbering
 * every index constant for that view.
 */
package com.branero.tv;

public final class StyleableIds {

	/**
	 * A single entry, so resize_mode is index 0.
	 */
	public static final int[] AspectRatioFrameLayout = { 0x7f010000 };
	public static final int AspectRatioFrameLayout_resize_mode = 0x0;
	/**
	 * Index order is rotation left 0, rotation top 1, normal left 2 and normal top 3, the reverse
	 * of the source order.
	 */
	public static final int[] AsynScrollTextView = { 0x7f010027, 0x7f010028,
			0x7f010029, 0x7f01002a };
	public static final int AsynScrollTextView_myTxtnormalMaginLeft = 0x2;
	public static final int AsynScrollTextView_myTxtnormalMaginTop = 0x3;
	public static final int AsynScrollTextView_myTxtrotationMaginLeft = 0x0;
	public static final int AsynScrollTextView_myTxtrotationMaginTop = 0x1;
	/**
	 * basewidth is index 0 and baseheight is index 1.
	 */
	public static final int[] AutoLayout_Layout = { 0x7f01001f, 0x7f010020 };
	public static final int AutoLayout_Layout_layout_auto_baseheight = 0x1;
	public static final int AutoLayout_Layout_layout_auto_basewidth = 0x0;
	/**
	 * Nine entries, indexed 0–8; for example max is index 6, the seventh id.
	 */
	public static final int[] CircleProgressBar = { 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d, 0x7f01001e };
	public static final int CircleProgressBar_max = 0x6;
	public static final int CircleProgressBar_roundColor = 0x0;
	public static final int CircleProgressBar_roundProgressColor = 0x1;
	public static final int CircleProgressBar_roundWidth = 0x3;
	public static final int CircleProgressBar_setcolorchange = 0x2;
	public static final int CircleProgressBar_style = 0x8;
	public static final int CircleProgressBar_textColor = 0x4;
	public static final int CircleProgressBar_textIsDisplayable = 0x7;
	public static final int CircleProgressBar_textSize = 0x5;
	/**
	 * Six entries; max_row is index 0 and end_Y_offset is index 5, the last.
	 */
	public static final int[] DanmakuView = { 0x7f010035, 0x7f010036,
			0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a };
	public static final int DanmakuView_end_Y_offset = 0x5;
	public static final int DanmakuView_max_row = 0x0;
	public static final int DanmakuView_max_running_per_row = 0x2;
	public static final int DanmakuView_pick_interval = 0x1;
	public static final int DanmakuView_show_debug = 0x3;
	public static final int DanmakuView_start_Y_offset = 0x4;
	/**
	 * Eleven entries; bar_height is index 0 and ad_marker_color is index 10, the last.
	 */
	public static final int[] DefaultTimeBar = { 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015 };
	public static final int DefaultTimeBar_ad_marker_color = 0xa;
	public static final int DefaultTimeBar_ad_marker_width = 0x2;
	public static final int DefaultTimeBar_bar_height = 0x0;
	public static final int DefaultTimeBar_buffered_color = 0x8;
	public static final int DefaultTimeBar_played_color = 0x6;
	public static final int DefaultTimeBar_scrubber_color = 0x7;
	public static final int DefaultTimeBar_scrubber_disabled_size = 0x4;
	public static final int DefaultTimeBar_scrubber_dragged_size = 0x5;
	public static final int DefaultTimeBar_scrubber_enabled_size = 0x3;
	public static final int DefaultTimeBar_touch_target_height = 0x1;
	public static final int DefaultTimeBar_unplayed_color = 0x9;
	public static final int[] MetroLayout = { 0x7f010021 };
	public static final int MetroLayout_metro_divider = 0x0;
	/**
	 * The rotation margins come first at 0 and 1, then the normal margins at 2 and 3, then
	 * rotaion_adjust at 4.
	 */
	public static final int[] ModuleLayout = { 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010026 };
	public static final int ModuleLayout_normalMaginLeft = 0x2;
	public static final int ModuleLayout_normalMaginTop = 0x3;
	public static final int ModuleLayout_rotaion_adjust = 0x4;
	public static final int ModuleLayout_rotationMaginLeft = 0x0;
	public static final int ModuleLayout_rotationMaginTop = 0x1;
	/**
	 * textMarginLeft is index 0 and textMarginTop is index 1.
	 */
	public static final int[] MyTextView = { 0x7f010033, 0x7f010034 };
	public static final int MyTextView_textMarginLeft = 0x0;
	public static final int MyTextView_textMarginTop = 0x1;
	/**
	 * As in AsynScrollTextView, the rotation margins sit at 0 and 1 and the normal margins at 2
	 * and 3.
	 */
	public static final int[] MyToastView = { 0x7f01002f, 0x7f010030,
			0x7f010031, 0x7f010032 };
	public static final int MyToastView_toastNormalMaginLeft = 0x2;
	public static final int MyToastView_toastNormalMaginTop = 0x3;
	public static final int MyToastView_toastRotationMaginLeft = 0x0;
	public static final int MyToastView_toastRotationMaginTop = 0x1;
	/**
	 * Each of these ids also appears in SimpleExoPlayerView at a different index: show_timeout is
	 * index 0 here and 2 there, and both point to 0x7f010002.
	 */
	public static final int[] PlaybackControlView = { 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010006 };
	public static final int PlaybackControlView_controller_layout_id = 0x3;
	public static final int PlaybackControlView_fastforward_increment = 0x2;
	public static final int PlaybackControlView_rewind_increment = 0x1;
	public static final int PlaybackControlView_show_timeout = 0x0;
	/**
	 * Same layout as MyToastView: the rotation margins come before the normal ones.
	 */
	public static final int[] RotaionImageView = { 0x7f01002b, 0x7f01002c,
			0x7f01002d, 0x7f01002e };
	public static final int RotaionImageView_qrNormalMaginLeft = 0x2;
	public static final int RotaionImageView_qrNormalMaginTop = 0x3;
	public static final int RotaionImageView_qrRotationMaginLeft = 0x0;
	public static final int RotaionImageView_qrRotationMaginTop = 0x1;
	/**
	 * Its first entry equals AspectRatioFrameLayout's only entry, so resize_mode reads the same
	 * attribute in both views, at index 0 each time.
	 */
	public static final int[] SimpleExoPlayerView = { 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };
	/**
	 * Index 6 here and index 3 in PlaybackControlView both point to 0x7f010006, so a shared
	 * attribute keeps the same id while its index differs by view.
	 */
	public static final int SimpleExoPlayerView_controller_layout_id = 0x6;
	public static final int SimpleExoPlayerView_default_artwork = 0x8;
	public static final int SimpleExoPlayerView_fastforward_increment = 0x4;
	public static final int SimpleExoPlayerView_hide_on_touch = 0xa;
	public static final int SimpleExoPlayerView_player_layout_id = 0x5;
	public static final int SimpleExoPlayerView_resize_mode = 0x0;
	public static final int SimpleExoPlayerView_rewind_increment = 0x3;
	public static final int SimpleExoPlayerView_show_timeout = 0x2;
	public static final int SimpleExoPlayerView_surface_type = 0x1;
	public static final int SimpleExoPlayerView_use_artwork = 0x7;
	public static final int SimpleExoPlayerView_use_controller = 0x9;
}
