package me.welrorio.kz;

public final class R {
    public static final class styleable {
        public static final int[] ActionSheet = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_actionSheetPadding = 8;
        public static final int ActionSheet_actionSheetTextSize = 11;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        public static final int ActionSheet_otherButtonSpacing = 9;
        public static final int ActionSheet_otherButtonTextColor = 7;
        public static final int ActionSheet_otherButtonTopBackground = 2;
        public static final int[] ActionSheets = {
            0x7f01000c
        };
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int[] ArcLayout = {
            0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int ArcLayout_childSize = 2;
        public static final int ArcLayout_fromDegrees = 0;
        public static final int ArcLayout_toDegrees = 1;
        public static final int[] CircleImageView = {
            0x7f010010, 0x7f010011
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] DividerLineLayout = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
            0x7f010016, 0x7f010017
        };
        public static final int DividerLineLayout_bottomDashedDivider = 4;
        public static final int DividerLineLayout_dividerBottomLeftMarge = 1;
        public static final int DividerLineLayout_dividerTopLeftMarge = 0;
        public static final int DividerLineLayout_drawBottomDivider = 3;
        public static final int DividerLineLayout_drawTopDivider = 2;
        public static final int DividerLineLayout_topDashedDivider = 5;
        public static final int[] FlowLayout = {
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int[] FlowLayout_LayoutParams = {
            0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int[] FocusHintEditText = {
            0x1010160, 0x1010166, 0x1010220, 0x7f01001f, 
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
            0x7f010024, 0x7f010025
        };
        public static final int FocusHintEditText_android_digits = 1;
        public static final int FocusHintEditText_android_inputType = 2;
        public static final int FocusHintEditText_android_maxLength = 0;
        public static final int FocusHintEditText_focusable_img_gone = 9;
        public static final int FocusHintEditText_input_focusable = 8;
        public static final int FocusHintEditText_input_hint = 5;
        public static final int FocusHintEditText_input_text = 6;
        public static final int FocusHintEditText_input_text_color = 7;
        public static final int FocusHintEditText_summary_text = 3;
        public static final int FocusHintEditText_summary_text_color = 4;
        public static final int[] InputItem = {
            0x1010150, 0x1010160, 0x1010220, 0x7f010026, 
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 
            0x7f01002b, 0x7f01002c, 0x7f01002d
        };
        public static final int InputItem_android_hint = 0;
        public static final int InputItem_android_inputType = 2;
        public static final int InputItem_android_maxLength = 1;
        public static final int InputItem_divider_visible = 4;
        public static final int InputItem_editText = 8;
        public static final int InputItem_editTextGravity = 7;
        public static final int InputItem_edit_focusable = 10;
        public static final int InputItem_leftText = 6;
        public static final int InputItem_line_marginLeft = 9;
        public static final int InputItem_notNullIcon_visible = 3;
        public static final int InputItem_rightIcon_visible = 5;
        public static final int[] PagerSlidingTabStrip = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 
            0x7f010036, 0x7f010037
        };
        public static final int PagerSlidingTabStrip_dividerPadding = 4;
        public static final int PagerSlidingTabStrip_indicatorColor = 0;
        public static final int PagerSlidingTabStrip_indicatorHeight = 2;
        public static final int PagerSlidingTabStrip_scrollOffset = 6;
        public static final int PagerSlidingTabStrip_shouldExpand = 8;
        public static final int PagerSlidingTabStrip_tabBackground = 7;
        public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 5;
        public static final int PagerSlidingTabStrip_textAllCaps = 9;
        public static final int PagerSlidingTabStrip_underlineColor = 1;
        public static final int PagerSlidingTabStrip_underlineHeight = 3;
        public static final int[] ParallaxScrollView = {
            0x7f010038
        };
        public static final int ParallaxScrollView_zoomRatio = 0;
        public static final int[] RoundedImageView = {
            0x101011d, 0x7f010039, 0x7f01003a, 0x7f01003b, 
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 
            0x7f010040
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 3;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_mutate_background = 4;
        public static final int RoundedImageView_riv_oval = 5;
        public static final int RoundedImageView_riv_tile_mode = 6;
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        public static final int RoundedImageView_riv_tile_mode_y = 8;
        public static final int[] SlidingMenu = {
            0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
            0x7f01004d, 0x7f01004e
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int[] SpecialRequireLayout = {
            0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
        };
        public static final int SpecialRequireLayout_editHintText = 1;
        public static final int SpecialRequireLayout_logo = 3;
        public static final int SpecialRequireLayout_requireEditText = 2;
        public static final int SpecialRequireLayout_requireText = 0;
        public static final int[] StickyListHeadersListView = {
            0x101007f, 0x10100d5, 0x10100d6, 0x10100d7, 
            0x10100d8, 0x10100d9, 0x10100de, 0x10100e0, 
            0x10100eb, 0x10100fb, 0x10100fc, 0x10100fd, 
            0x10100fe, 0x1010100, 0x1010101, 0x1010129, 
            0x101012a, 0x101012b, 0x1010226, 0x10102c1, 
            0x1010335, 0x10103a5, 0x7f010053, 0x7f010054, 
            0x7f010055
        };
        public static final int StickyListHeadersListView_android_cacheColorHint = 14;
        public static final int StickyListHeadersListView_android_choiceMode = 17;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 15;
        public static final int StickyListHeadersListView_android_dividerHeight = 16;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int StickyListHeadersListView_android_overScrollMode = 19;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_android_scrollingCache = 12;
        public static final int StickyListHeadersListView_android_stackFromBottom = 11;
        public static final int StickyListHeadersListView_android_transcriptMode = 13;
        public static final int StickyListHeadersListView_hasStickyHeaders = 23;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
        public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
        public static final int[] StickyScrollView = {
            0x7f010056, 0x7f010057
        };
        public static final int StickyScrollView_stuckShadowDrawable = 1;
        public static final int StickyScrollView_stuckShadowHeight = 0;
        public static final int[] StretchGridLayout = {
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 
            0x7f01005c, 0x7f01005d
        };
        public static final int StretchGridLayout_column_separator = 4;
        public static final int StretchGridLayout_column_separator_size = 2;
        public static final int StretchGridLayout_columns = 0;
        public static final int StretchGridLayout_force_equal_rows_height = 1;
        public static final int StretchGridLayout_row_separator = 5;
        public static final int StretchGridLayout_row_separator_size = 3;
        public static final int[] SummaryBigContentLayout = {
            0x7f01005e
        };
        public static final int SummaryBigContentLayout_bigConentSummary = 0;
        public static final int[] SummaryEditText = {
            0x1010160, 0x1010220, 0x7f01005f, 0x7f010060, 
            0x7f010061, 0x7f010062, 0x7f010063
        };
        public static final int SummaryEditText_android_inputType = 1;
        public static final int SummaryEditText_android_maxLength = 0;
        public static final int SummaryEditText_inputHint = 4;
        public static final int SummaryEditText_inputText = 5;
        public static final int SummaryEditText_inputTextColor = 6;
        public static final int SummaryEditText_summaryText = 2;
        public static final int SummaryEditText_summaryTextColor = 3;
        public static final int[] SummaryInfoLayout = {
            0x10100c4, 0x7f010064, 0x7f010065, 0x7f010066
        };
        public static final int SummaryInfoLayout_android_orientation = 0;
        public static final int SummaryInfoLayout_innerViewPaddingLeft = 2;
        public static final int SummaryInfoLayout_summary = 1;
        public static final int SummaryInfoLayout_summaryContentSpace = 3;
        public static final int[] SummaryLayout = {
            0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 
            0x7f01006b, 0x7f01006c
        };
        public static final int SummaryLayout_contentHint = 1;
        public static final int SummaryLayout_contentText = 2;
        public static final int SummaryLayout_rightImg = 4;
        public static final int SummaryLayout_summaryGravity = 5;
        public static final int SummaryLayout_summaryLayoutText = 0;
        public static final int SummaryLayout_willImgChooseHide = 3;
        public static final int[] UIItem = {
            0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070
        };
        public static final int UIItem_leftIcon = 0;
        public static final int UIItem_leftText1 = 1;
        public static final int UIItem_leftText2 = 2;
        public static final int UIItem_rightText = 3;
        public static final int[] ViewPagerIndicator = {
            0x7f010071
        };
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
    }
    public static final class xml {
        public static final int plist_advanced_accessories_material=0x7f050000;
        public static final int plist_advanced_text_material=0x7f050001;
        public static final int plist_border_material=0x7f050002;
        public static final int plist_voice_material=0x7f050003;
    }
    public static final class style {
        public static final int ActionSheetStyleIOS7=0x7f0b0000;
        public static final int ActionSheetStyleIOS7_PublishPost=0x7f0b0001;
        public static final int AnimationActivity=0x7f0b0002;
        public static final int AppBaseTheme=0x7f0b0003;
        public static final int AppTheme=0x7f0b0004;
        public static final int CommonCompanyLinearStyle=0x7f0b0005;
        public static final int CommonDividerViewStyle=0x7f0b0006;
        public static final int CommonLinearHorizontalStyle=0x7f0b0007;
        public static final int CommonLinearLayoutInResumeStyle=0x7f0b0008;
        public static final int CommonLinearLayoutResumeBottomStyle=0x7f0b0009;
        public static final int CommonRelativeStyle=0x7f0b000a;
        public static final int CommonTextViewStyle=0x7f0b000b;
        public static final int CustomCheckboxTheme=0x7f0b000c;
        public static final int Dialog_edittext=0x7f0b000d;
        public static final int LaunchAppTheme=0x7f0b000e;
        public static final int LocationProgressStyle=0x7f0b000f;
        public static final int MyCheckBox=0x7f0b0010;
        public static final int MyDialogStyle=0x7f0b0011;
        public static final int ProgressBar_Mini=0x7f0b0012;
        public static final int PushAppTheme=0x7f0b0013;
        public static final int ShareTranslucent=0x7f0b0014;
        public static final int StyleForDialogFullscreen=0x7f0b0015;
        public static final int StyleForHorizontalLine=0x7f0b0016;
        public static final int StyleForLine=0x7f0b0017;
        public static final int StyleForVerticalLine=0x7f0b0018;
        public static final int SyleHorizontalLinearLayout=0x7f0b0019;
        public static final int TextAppearance_TabPageIndicator=0x7f0b001a;
        public static final int Theme_share=0x7f0b001b;
        public static final int Theme_select_dialog=0x7f0b001c;
        public static final int Widget=0x7f0b001d;
        public static final int Widget_IconPageIndicator=0x7f0b001e;
        public static final int Widget_TabPageIndicator=0x7f0b001f;
        public static final int btn_app=0x7f0b0020;
        public static final int btn_app_solid=0x7f0b0021;
        public static final int chat_cmd_date_style=0x7f0b0022;
        public static final int chat_content_date_style=0x7f0b0023;
        public static final int chat_text_date_style=0x7f0b0024;
        public static final int chat_text_name_style=0x7f0b0025;
        public static final int commonDialog=0x7f0b0026;
        public static final int commonLinearItemHorizontalStyle=0x7f0b0027;
        public static final int commonLinearItemStyle=0x7f0b0028;
        public static final int common_dialog=0x7f0b0029;
        public static final int dialog=0x7f0b002a;
        public static final int dialogTheme=0x7f0b002b;
        public static final int edittext_item=0x7f0b002c;
        public static final int expert_filter_hint_text_style=0x7f0b002d;
        public static final int expert_filter_info_text_style=0x7f0b002e;
        public static final int fade_enter_animation=0x7f0b002f;
        public static final int fitler_window_anima=0x7f0b0030;
        public static final int horizontal_deliverline=0x7f0b0031;
        public static final int horizontal_line=0x7f0b0032;
        public static final int item_editText=0x7f0b0033;
        public static final int item_tvOutline=0x7f0b0034;
        public static final int line_horizontal=0x7f0b0035;
        public static final int line_vertical=0x7f0b0036;
        public static final int loading_dialog=0x7f0b0037;
        public static final int m_m=0x7f0b0038;
        public static final int m_w=0x7f0b0039;
        public static final int push_enter_animation=0x7f0b003a;
        public static final int q_favorite_add_dialog_theme=0x7f0b003b;
        public static final int q_pop_animation_style=0x7f0b003c;
        public static final int report_checkbox_style=0x7f0b003d;
        public static final int search_filter_item_check_style=0x7f0b003e;
        public static final int search_filter_item_style=0x7f0b003f;
        public static final int setting_checkbox_style=0x7f0b0040;
        public static final int star_bar_small_style=0x7f0b0041;
        public static final int styleExpertRight=0x7f0b0042;
        public static final int styleForAddEduText=0x7f0b0043;
        public static final int styleForAddText=0x7f0b0044;
        public static final int styleForContent=0x7f0b0045;
        public static final int styleForFindJobLLTabIT=0x7f0b0046;
        public static final int styleForFindJobTabIV=0x7f0b0047;
        public static final int styleForFindJobTabTV=0x7f0b0048;
        public static final int styleForFindWorkLLTab=0x7f0b0049;
        public static final int styleForInfoItemContent=0x7f0b004a;
        public static final int styleForInfoItemContent2=0x7f0b004b;
        public static final int styleForInfoItemLeft=0x7f0b004c;
        public static final int styleForInfoItemLeft2=0x7f0b004d;
        public static final int styleForItemLeft=0x7f0b004e;
        public static final int styleForItemRight=0x7f0b004f;
        public static final int styleForItemText=0x7f0b0050;
        public static final int styleForItemTextRight=0x7f0b0051;
        public static final int styleForJobItem=0x7f0b0052;
        public static final int styleForJobItemText=0x7f0b0053;
        public static final int styleForLabel=0x7f0b0054;
        public static final int styleForLeftText=0x7f0b0055;
        public static final int styleForLikeButton=0x7f0b0056;
        public static final int styleForNavigateText=0x7f0b0057;
        public static final int styleForSalaryItemText=0x7f0b0058;
        public static final int styleForSubBg=0x7f0b0059;
        public static final int styleForSubText=0x7f0b005a;
        public static final int styleForTabDiv=0x7f0b005b;
        public static final int styleForTitleText=0x7f0b005c;
        public static final int styleForVDiv=0x7f0b005d;
        public static final int styleForVoiceDialog=0x7f0b005e;
        public static final int textItem=0x7f0b005f;
        public static final int textview_tag=0x7f0b0060;
        public static final int tvItem=0x7f0b0061;
        public static final int w_m=0x7f0b0062;
        public static final int w_w=0x7f0b0063;
    }
    public static final class string {
        public static final int Download_the_pictures=0x7f0a0000;
        public static final int Download_the_pictures_new=0x7f0a0001;
        public static final int Interview_notice=0x7f0a0002;
        public static final int Is_download_voice_click_later=0x7f0a0003;
        public static final int Open_the_equipment_failure=0x7f0a0004;
        public static final int Recording_without_permission=0x7f0a0005;
        public static final int Send_voice_need_sdcard_support=0x7f0a0006;
        public static final int The_recording_time_is_too_short=0x7f0a0007;
        public static final int The_video_to_start=0x7f0a0008;
        public static final int Video_footage=0x7f0a0009;
        public static final int Whether_to_empty_all_chats=0x7f0a000a;
        public static final int Whether_to_send=0x7f0a000b;
        public static final int about=0x7f0a000c;
        public static final int account_bind_already_tips=0x7f0a000d;
        public static final int account_bind_go_tips=0x7f0a000e;
        public static final int account_bind_no_tips=0x7f0a000f;
        public static final int account_bind_qq_tips=0x7f0a0010;
        public static final int account_bind_success_tips=0x7f0a0011;
        public static final int account_bind_weixin_tips=0x7f0a0012;
        public static final int account_safe=0x7f0a0013;
        public static final int account_safe_tencent_text=0x7f0a0014;
        public static final int account_wait_confirm_tips=0x7f0a0015;
        public static final int acount_safe=0x7f0a0016;
        public static final int action_fail=0x7f0a0017;
        public static final int action_success=0x7f0a0018;
        public static final int add=0x7f0a0019;
        public static final int add_company=0x7f0a001a;
        public static final int add_label_tec=0x7f0a001b;
        public static final int add_search_company=0x7f0a001c;
        public static final int add_subscribe=0x7f0a001d;
        public static final int add_tag=0x7f0a001e;
        public static final int add_tag_hint=0x7f0a001f;
        public static final int add_work_exp_hint=0x7f0a0020;
        public static final int addresume=0x7f0a0021;
        public static final int advanced_accessories=0x7f0a0022;
        public static final int advanced_order=0x7f0a0023;
        public static final int advanced_text=0x7f0a0024;
        public static final int age_want_text=0x7f0a0025;
        public static final int agree_invite=0x7f0a0026;
        public static final int album_in=0x7f0a0027;
        public static final int all_industry=0x7f0a0028;
        public static final int all_job=0x7f0a0029;
        public static final int all_position=0x7f0a002a;
        public static final int allow_company_serchme=0x7f0a002b;
        public static final int already_reply_text=0x7f0a002c;
        public static final int app_active_text=0x7f0a002d;
        public static final int app_collect_cancle_failed_tips=0x7f0a002e;
        public static final int app_collect_cancle_success_tips=0x7f0a002f;
        public static final int app_collect_failed_tips=0x7f0a0030;
        public static final int app_commit_text=0x7f0a0031;
        public static final int app_copy_ban_text=0x7f0a0032;
        public static final int app_copy_failed=0x7f0a0033;
        public static final int app_data_error=0x7f0a0034;
        public static final int app_down_text=0x7f0a0035;
        public static final int app_know_tips=0x7f0a0036;
        public static final int app_more_text=0x7f0a0037;
        public static final int app_name=0x7f0a0038;
        public static final int app_share=0x7f0a0039;
        public static final int app_share_cancel_tips=0x7f0a003a;
        public static final int app_share_failed_tips=0x7f0a003b;
        public static final int app_share_success_tips=0x7f0a003c;
        public static final int app_tag_global_tips=0x7f0a003d;
        public static final int app_up_text=0x7f0a003e;
        public static final int app_upload_failed_tips=0x7f0a003f;
        public static final int app_upload_success_tips=0x7f0a0040;
        public static final int apply_job=0x7f0a0041;
        public static final int apply_job_success=0x7f0a0042;
        public static final int apply_limit_prompt=0x7f0a0043;
        public static final int apply_record=0x7f0a0044;
        public static final int apply_record_empty_tips=0x7f0a0045;
        public static final int apply_record_overdue_hint=0x7f0a0046;
        public static final int apply_succeed_defraud_warn=0x7f0a0047;
        public static final int apply_succeed_hint=0x7f0a0048;
        public static final int are_you_clean_cache=0x7f0a0049;
        public static final int attach_picture=0x7f0a004a;
        public static final int attach_take_pic=0x7f0a004b;
        public static final int available_bitmap_prompt=0x7f0a004c;
        public static final int baby_just_subscrube_nomre_6=0x7f0a004d;
        public static final int bad_comment=0x7f0a004e;
        public static final int before_yesterday=0x7f0a004f;
        public static final int bind=0x7f0a0050;
        public static final int bind_email=0x7f0a0051;
        public static final int bind_email_head=0x7f0a0052;
        public static final int bind_email_hint=0x7f0a0053;
        public static final int bind_email_hit=0x7f0a0054;
        public static final int bind_email_input_hint=0x7f0a0055;
        public static final int bind_email_send_text=0x7f0a0056;
        public static final int bind_phone=0x7f0a0057;
        public static final int bind_phone_auth_send_tips=0x7f0a0058;
    }
}
