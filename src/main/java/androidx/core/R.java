package androidx.core;

public final class R {
	private R() {
	}

	public final static class attr {
		private attr() {
		}

		public static final int alpha = 2130968615;
		public static final int font = 2130968874;
		public static final int fontProviderAuthority = 2130968876;
		public static final int fontProviderCerts = 2130968877;
		public static final int fontProviderFetchStrategy = 2130968878;
		public static final int fontProviderFetchTimeout = 2130968879;
		public static final int fontProviderPackage = 2130968880;
		public static final int fontProviderQuery = 2130968881;
		public static final int fontStyle = 2130968882;
		public static final int fontVariationSettings = 2130968883;
		public static final int fontWeight = 2130968884;
		public static final int ttcIndex = 2130969235;
	}

	public final static class color {
		private color() {
		}

		public static final int notification_action_color_filter = 2131099815;
		public static final int notification_icon_bg_color = 2131099816;
		public static final int ripple_material_light = 2131099836;
		public static final int secondary_text_default_material_light = 2131099838;
	}

	public final static class dimen {
		private dimen() {
		}

		public static final int compat_button_inset_horizontal_material = 2131165924;
		public static final int compat_button_inset_vertical_material = 2131165925;
		public static final int compat_button_padding_horizontal_material = 2131165926;
		public static final int compat_button_padding_vertical_material = 2131165927;
		public static final int compat_control_corner_material = 2131165928;
		public static final int compat_notification_large_icon_max_height = 2131165929;
		public static final int compat_notification_large_icon_max_width = 2131165930;
		public static final int notification_action_icon_size = 2131166054;
		public static final int notification_action_text_size = 2131166055;
		public static final int notification_big_circle_margin = 2131166056;
		public static final int notification_content_margin_start = 2131166057;
		public static final int notification_large_icon_height = 2131166058;
		public static final int notification_large_icon_width = 2131166059;
		public static final int notification_main_column_padding_top = 2131166060;
		public static final int notification_media_narrow_margin = 2131166061;
		public static final int notification_right_icon_size = 2131166062;
		public static final int notification_right_side_padding_top = 2131166063;
		public static final int notification_small_icon_background_padding = 2131166064;
		public static final int notification_small_icon_size_as_large = 2131166065;
		public static final int notification_subtext_size = 2131166066;
		public static final int notification_top_pad = 2131166067;
		public static final int notification_top_pad_large_text = 2131166068;
	}

	public final static class drawable {
		private drawable() {
		}

		public static final int notification_action_background = 2131231101;
		public static final int notification_bg = 2131231102;
		public static final int notification_bg_low = 2131231103;
		public static final int notification_bg_low_normal = 2131231104;
		public static final int notification_bg_low_pressed = 2131231105;
		public static final int notification_bg_normal = 2131231106;
		public static final int notification_bg_normal_pressed = 2131231107;
		public static final int notification_icon_background = 2131231109;
		public static final int notification_template_icon_bg = 2131231110;
		public static final int notification_template_icon_low_bg = 2131231111;
		public static final int notification_tile_bg = 2131231112;
		public static final int notify_panel_notification_icon_bg = 2131231113;
	}

	public final static class id {
		private id() {
		}

		public static final int action_container = 2131296279;
		public static final int action_divider = 2131296281;
		public static final int action_image = 2131296282;
		public static final int action_text = 2131296298;
		public static final int actions = 2131296300;
		public static final int async = 2131296346;
		public static final int blocking = 2131296380;
		public static final int chronometer = 2131296476;
		public static final int forever = 2131296722;
		public static final int icon = 2131296768;
		public static final int icon_group = 2131296769;
		public static final int info = 2131296829;
		public static final int italic = 2131296836;
		public static final int line1 = 2131296876;
		public static final int line3 = 2131296877;
		public static final int normal = 2131297070;
		public static final int notification_background = 2131297077;
		public static final int notification_main_column = 2131297078;
		public static final int notification_main_column_container = 2131297079;
		public static final int right_icon = 2131297213;
		public static final int right_side = 2131297214;
		public static final int tag_transition_group = 2131297425;
		public static final int tag_unhandled_key_event_manager = 2131297426;
		public static final int tag_unhandled_key_listeners = 2131297427;
		public static final int text = 2131297443;
		public static final int text2 = 2131297444;
		public static final int time = 2131297480;
		public static final int title = 2131297495;
	}

	public final static class integer {
		private integer() {
		}

		public static final int status_bar_notification_info_maxnum = 2131361807;
	}

	public final static class layout {
		private layout() {
		}

		public static final int notification_action = 2131493111;
		public static final int notification_action_tombstone = 2131493112;
		public static final int notification_template_custom_big = 2131493120;
		public static final int notification_template_icon_group = 2131493121;
		public static final int notification_template_part_chronometer = 2131493125;
		public static final int notification_template_part_time = 2131493126;
	}

	public final static class string {
		private string() {
		}

		public static final int status_bar_notification_info_overflow = 2131690168;
	}

	public final static class style {
		private style() {
		}

		public static final int TextAppearance_Compat_Notification = 2131755299;
		public static final int TextAppearance_Compat_Notification_Info = 2131755300;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131755302;
		public static final int TextAppearance_Compat_Notification_Time = 2131755305;
		public static final int TextAppearance_Compat_Notification_Title = 2131755307;
		public static final int Widget_Compat_NotificationActionContainer = 2131755475;
		public static final int Widget_Compat_NotificationActionText = 2131755476;
	}

	public final static class styleable {
		private styleable() {
		}

		public static final int[] ColorStateListItem = {16843173, 16843551, 2130968615};
		public static final int ColorStateListItem_android_color = 0;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_alpha = 2;
		public static final int[] FontFamily = {2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968874, 2130968882, 2130968883, 2130968884, 2130969235};
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_type = 2;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;
		public static final int[] GradientColorItem = {16843173, 16844052};
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;
	}
}
