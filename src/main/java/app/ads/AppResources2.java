/*
 * Holds fixed int constants grouped into nested classes, with no methods or logic. Styleable pairs
 * int arrays with index constants that name positions in them, so code reads an entry through its
 * named index. The other nested classes are flat lists of single values. Several AttrRes values
 * reappear as literals inside the Styleable arrays, so an edit to one copy is not carried to the
 * other.
 */
package app.ads;

public final class AppResources2 {

	/**
	 * Each array here is in ascending order, and its index constants follow array positions rather
	 * than the alphabetical order of their names, so inserting or removing an entry shifts every
	 * index after it.
	 */
	public static final class Styleable {

		/**
		 * Three entries with indices 0 to 2; ColorStateListItem[ColorStateListItem_alpha] is
		 * ColorStateListItem[2], which is 2130968618, the same value as AttrRes.alpha.
		 */
		public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968618 };
		/**
		 * The two android_ indices, 1 and 0, pick the entries that AttrRes does not define.
		 */
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;
		public static final int ColorStateListItem_alpha = 2;
		/**
		 * Six entries, equal in order to AttrRes.fontProviderAuthority through fontProviderQuery,
		 * and indexed by the FontFamily_fontProvider constants 0 to 5.
		 */
		public static final int[] FontFamily = { 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824 };

		/**
		 * Ten entries indexed 0 to 9: the first five use the android_ indices, and the last five
		 * match AttrRes font, fontStyle, fontVariationSettings, fontWeight and ttcIndex.
		 */
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968817, 2130968825, 2130968826, 2130968827, 2130969209 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		/**
		 * fontWeight is 1 even though its name sorts after fontStyle (2), because 16844083 sits at
		 * position 1 of the array.
		 */
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		/**
		 * Indices 5 to 9 pick the entries shared with AttrRes; e.g.
		 * FontFamilyFont[FontFamilyFont_ttcIndex] is FontFamilyFont[9], which is 2130969209, equal
		 * to AttrRes.ttcIndex.
		 */
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		/**
		 * FontFamily[FontFamily_fontProviderQuery] is FontFamily[5], which is 2130968824, equal to
		 * AttrRes.fontProviderQuery.
		 */
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		/**
		 * Twelve entries, all addressed by android_ index constants 0 to 11, so none of them
		 * appear in AttrRes.
		 */
		public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
		/**
		 * Two entries, addressed by android_color 0 and android_offset 1.
		 */
		public static final int[] GradientColorItem = { 16843173, 16844052 };
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;
		/**
		 * Position order at work: startColor 0 and endColor 1 come before type 2 and centerColor
		 * 7, because the indices follow the array, not the names.
		 */
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_type = 2;
	}

	/**
	 * Like the other flat classes below, each constant is a standalone int with no array or index
	 * tied to it.
	 */
	public static final class StringRes2 {

		public static final int status_bar_notification_info_overflow = 2131624127;
	}

	/**
	 * Six constants whose values rise with the alphabetical order of the names, as in every flat
	 * class here.
	 */
	public static final class LayoutRes {

		public static final int notification_action = 2131492942;
		public static final int notification_action_tombstone = 2131492943;
		public static final int notification_template_custom_big = 2131492950;
		public static final int notification_template_icon_group = 2131492951;
		public static final int notification_template_part_chronometer = 2131492955;
		public static final int notification_template_part_time = 2131492956;
	}

	public static final class IntegerRes {

		public static final int status_bar_notification_info_maxnum = 2131361807;
	}

	/**
	 * Twenty-eight constants, ascending from action_container 2131296277 to title 2131296572 in
	 * name order.
	 */
	public static final class IdRes {

		public static final int action_container = 2131296277;
		public static final int action_divider = 2131296279;
		public static final int action_image = 2131296280;
		public static final int action_text = 2131296286;
		public static final int actions = 2131296287;
		public static final int async = 2131296300;
		public static final int blocking = 2131296306;
		public static final int chronometer = 2131296322;
		public static final int forever = 2131296371;
		public static final int icon = 2131296379;
		public static final int icon_group = 2131296380;
		public static final int info = 2131296402;
		public static final int italic = 2131296405;
		public static final int line1 = 2131296419;
		public static final int line3 = 2131296420;
		public static final int normal = 2131296460;
		public static final int notification_background = 2131296461;
		public static final int notification_main_column = 2131296462;
		public static final int notification_main_column_container = 2131296463;
		public static final int right_icon = 2131296487;
		public static final int right_side = 2131296488;
		public static final int tag_transition_group = 2131296548;
		public static final int tag_unhandled_key_event_manager = 2131296549;
		public static final int tag_unhandled_key_listeners = 2131296550;
		public static final int text = 2131296551;
		public static final int text2 = 2131296552;
		public static final int time = 2131296569;
		public static final int title = 2131296572;
	}

	/**
	 * Twelve consecutive values, 2131231077 through 2131231088, one per name in alphabetical
	 * order.
	 */
	public static final class DrawableRes {

		public static final int notification_action_background = 2131231077;
		public static final int notification_bg = 2131231078;
		public static final int notification_bg_low = 2131231079;
		public static final int notification_bg_low_normal = 2131231080;
		public static final int notification_bg_low_pressed = 2131231081;
		public static final int notification_bg_normal = 2131231082;
		public static final int notification_bg_normal_pressed = 2131231083;
		public static final int notification_icon_background = 2131231084;
		public static final int notification_template_icon_bg = 2131231085;
		public static final int notification_template_icon_low_bg = 2131231086;
		public static final int notification_tile_bg = 2131231087;
		public static final int notify_panel_notification_icon_bg = 2131231088;
	}

	/**
	 * Two consecutive runs: the seven compat_ names take 2131165264 to 2131165270, and the fifteen
	 * notification_ names take 2131165382 to 2131165396.
	 */
	public static final class DimenRes {

		public static final int compat_button_inset_horizontal_material = 2131165264;
		public static final int compat_button_inset_vertical_material = 2131165265;
		public static final int compat_button_padding_horizontal_material = 2131165266;
		public static final int compat_button_padding_vertical_material = 2131165267;
		public static final int compat_control_corner_material = 2131165268;
		public static final int compat_notification_large_icon_max_height = 2131165269;
		public static final int compat_notification_large_icon_max_width = 2131165270;
		public static final int notification_action_icon_size = 2131165382;
		public static final int notification_action_text_size = 2131165383;
		public static final int notification_big_circle_margin = 2131165384;
		public static final int notification_content_margin_start = 2131165385;
		public static final int notification_large_icon_height = 2131165386;
		public static final int notification_large_icon_width = 2131165387;
		public static final int notification_main_column_padding_top = 2131165388;
		public static final int notification_media_narrow_margin = 2131165389;
		public static final int notification_right_icon_size = 2131165390;
		public static final int notification_right_side_padding_top = 2131165391;
		public static final int notification_small_icon_background_padding = 2131165392;
		public static final int notification_small_icon_size_as_large = 2131165393;
		public static final int notification_subtext_size = 2131165394;
		public static final int notification_top_pad = 2131165395;
		public static final int notification_top_pad_large_text = 2131165396;
	}

	public static final class ColorRes {

		public static final int notification_action_color_filter = 2131099775;
		public static final int notification_icon_bg_color = 2131099776;
		public static final int ripple_material_light = 2131099792;
		public static final int secondary_text_default_material_light = 2131099794;
	}

	/**
	 * Each value here also appears in a Styleable array: alpha in ColorStateListItem, the
	 * fontProvider names in FontFamily, and font, fontStyle, fontVariationSettings, fontWeight and
	 * ttcIndex in FontFamilyFont.
	 */
	public static final class AttrRes {

		public static final int alpha = 2130968618;
		public static final int font = 2130968817;
		public static final int fontProviderAuthority = 2130968819;
		public static final int fontProviderCerts = 2130968820;
		public static final int fontProviderFetchStrategy = 2130968821;
		public static final int fontProviderFetchTimeout = 2130968822;
		public static final int fontProviderPackage = 2130968823;
		public static final int fontProviderQuery = 2130968824;
		public static final int fontStyle = 2130968825;
		public static final int fontVariationSettings = 2130968826;
		public static final int fontWeight = 2130968827;
		public static final int ttcIndex = 2130969209;
	}

}
