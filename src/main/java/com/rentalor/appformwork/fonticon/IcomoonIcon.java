/*
 * Maps icon names to single characters of the icon font. IconDrawable draws a constant's
 * character, and IconifyUtils finds constants through fromName, so each constant name is exactly
 * the text written between braces.
 */
package com.rentalor.appformwork.fonticon;

/**
 * 图标字体(assets/fonts/icomoon.ttf)中的图标, 每个图标对应字体中一个符号字符。
 * 文本中以 "{名称}" 书写, 例如 "{ICON_IC_EDIT}", 由 IconifyUtils 替换成图标字符。
 */
public enum IcomoonIcon {
	/**
	 * Several constants share a character, for example ICON_ADD_Q and ICON_IC_ADD, so either name
	 * shows the same glyph.
	 */
	ICON_ADD_Q('\u271a'),
	ICON_ARROWDOWN_Q('\u25be'),
	ICON_ARROW_DOWN('\u2228'),
	ICON_ARROW_LEFT('\u276e'),
	ICON_ARROW_Q('\u203a'),
	ICON_ARROW_RIGHT('\u276f'),
	ICON_ARROW_UP('\u2227'),
	ICON_CLOSE_Q('\u2715'),
	ICON_COMMENT_Q('\u275d'),
	ICON_COPY_Q('\u2750'),
	ICON_EDITOR_Q('\u270e'),
	ICON_EDIT_Q('\u270e'),
	ICON_EMOJI_Q('\u263a'),
	ICON_FEEDIC_COLLECTION('\u2605'),
	ICON_FEEDIC_LIKE('\u2665'),
	ICON_FEEDIC_NOTICE('\u2709'),
	ICON_FEEDIC_RECORD('\u2630'),
	ICON_FEEDIC_RESUME('\u25a4'),
	ICON_FEEDIC_SUBSCRIBE('\u2691'),
	ICON_FOLDERADD_Q('\u229e'),
	ICON_FOLDERMOVE_Q('\u21c4'),
	ICON_FOLDER_Q('\u2752'),
	ICON_GAOXIN('\u00a5'),
	ICON_IC('\u25cb'),
	ICON_ICNEXT('\u21e5'),
	ICON_ICPAUSE('\u2016'),
	ICON_ICPLAY('\u25b6'),
	ICON_IC_ADD('\u271a'),
	ICON_IC_ADDED('\u2295'),
	ICON_IC_ARROWDROP('\u25be'),
	ICON_IC_A_Q('\u2709'),
	ICON_IC_CANCLE('\u2297'),
	ICON_IC_CARD('\u25ad'),
	ICON_IC_CHAT('\u2706'),
	ICON_IC_CHECK_BOX('\u2610'),
	ICON_IC_CHECK_BOX2('\u25cb'),
	ICON_IC_CHECK_BOX_SELECTE('\u2611'),
	ICON_IC_CHECK_BOX_SELECTED('\u25c9'),
	ICON_IC_CLOSE('\u2715'),
	ICON_IC_CLOSERED('\u2716'),
	ICON_IC_COMMENT('\u275d'),
	ICON_IC_COMMENT_Q('\u275d'),
	ICON_IC_DELETE('\u2717'),
	ICON_IC_DIALOUT('\u260e'),
	ICON_IC_DOT1('\u25cf'),
	ICON_IC_EDIT('\u270e'),
	ICON_IC_LIST_Q('\u2630'),
	ICON_IC_LOACTION('\u25ce'),
	ICON_IC_MAIL('\u2709'),
	ICON_IC_MAIL3('\u2709'),
	ICON_IC_MICRO('\u266a'),
	ICON_IC_MICRO1('\u2581'),
	ICON_IC_MICRO2('\u266a'),
	ICON_IC_MICRO22('\u2582'),
	ICON_IC_MICRO3('\u2583'),
	ICON_IC_MICRO4('\u2585'),
	ICON_IC_MICRO5('\u2587'),
	ICON_IC_MICROPHONE('\u266a'),
	ICON_IC_NEWS('\u2726'),
	ICON_IC_PART_TIMEJOB('\u25d4'),
	ICON_IC_PHONE('\u260f'),
	ICON_IC_PIC('\u25a3'),
	ICON_IC_PRIVATE('\u2298'),
	ICON_IC_PUBLIC('\u2299'),
	ICON_IC_QQ('\u266b'),
	ICON_IC_RECORDING('\u25cf'),
	ICON_IC_REFRESH('\u21bb'),
	ICON_IC_REFRESH2('\u21bb'),
	ICON_IC_REFUSE('\u2298'),
	ICON_IC_RENEW_Q('\u21bb'),
	ICON_IC_RESUME('\u25a4'),
	ICON_IC_SAVE('\u2714'),
	ICON_IC_SEARCH('\u26b2'),
	ICON_IC_SHARE('\u21aa'),
	ICON_IC_STAR_NORMAL('\u2606'),
	ICON_IC_STAR_SOLID('\u2605'),
	ICON_IC_SUBSCRIBE('\u2691'),
	ICON_IC_TIE('\u2692'),
	ICON_IC_TIME('\u25f7'),
	ICON_IC_TRASH('\u232b'),
	ICON_IC_VIDEO('\u25b7'),
	ICON_IC_VIP('\u265b'),
	ICON_IC_VIP_Q('\u265b'),
	ICON_IC_WECHAT('\u2706'),
	ICON_IC_WORK('\u00a5'),
	ICON_IMG_ARROW('\u203a'),
	ICON_LOGO('\u272a'),
	ICON_MEDIA_Q('\u25a3'),
	ICON_MRIO_Q('\u266a'),
	ICON_READ_Q('\u2713'),
	ICON_REFLESH_Q('\u21bb'),
	ICON_REQUEST_Q('\u2709'),
	ICON_TAG_01('\u2668'),
	ICON_TAG_02('\u25b2'),
	ICON_TAG_03('\u25d4'),
	ICON_TAG_04('\u2714'),
	ICON_TAG_05('\u2713'),
	ICON_TAG_06('\u25d1'),
	ICON_TAG_07('\u25d5'),
	ICON_TAG_09('\u272a'),
	ICON_TAG_092('\u25d0'),
	ICON_UNIE69B('\u2298'),
	ICON_USERIC_LOGIN('\u21e5'),
	ICON_USERIC_REGISTRATION('\u270d'),
	/**
	 * The icon NotFindFragment shows.
	 */
	ICON__Q('\u26a0');

	/**
	 * Returned as is by character(); it shows the intended glyph only when drawn with the icon
	 * typeface.
	 */
	private final char character;

	IcomoonIcon(char character) {
		this.character = character;
	}

	public char character() {
		return character;
	}

	/**
	 * 按名称查找图标, 名称不存在时返回 null。
	 */
	public static IcomoonIcon fromName(String name) {
		// Null is checked first because valueOf throws NullPointerException for it, which the
		// catch below does not handle.
		if (name == null) {
			return null;
		}
		try {
			// Matching is exact and case-sensitive: ICON_IC_EDIT matches, but icon_ic_edit gives
			// null.
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			// An unknown name gives null, so IconifyUtils leaves that braces text unchanged.
			return null;
		}
	}
}
