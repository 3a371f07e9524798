package com.evrovan.wallpaper;

/**
 * Styleable attribute arrays and the indexes of their attributes.
 */
public final class StyleableAttrs {

    /**
     * Attributes that can be used with a ButtonBarContainerTheme.
     *
     * @see #ButtonBarContainerTheme_buttonBarButtonStyle
     * @see #ButtonBarContainerTheme_buttonBarStyle
     */
    public static final int[] ButtonBarContainerTheme = {
        0x7f010007, 0x7f010008
    };

    /**
     * <p>Index of the {@code buttonBarButtonStyle} attribute in the
     * {@link #ButtonBarContainerTheme} array.
     */
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;

    /**
     * <p>Index of the {@code buttonBarStyle} attribute in the
     * {@link #ButtonBarContainerTheme} array.
     */
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;


    /**
     * Attributes that can be used with a CustomAbsSpinner.
     *
     * @see #CustomAbsSpinner_entries
     */
    public static final int[] CustomAbsSpinner = {
        0x7f010005
    };

    /**
     * <p>Index of the {@code entries} attribute in the
     * {@link #CustomAbsSpinner} array.
     */
    public static final int CustomAbsSpinner_entries = 0;


    /**
     * Attributes that can be used with a CustomTheme.
     *
     * @see #CustomTheme_gifViewStyle
     */
    public static final int[] CustomTheme = {
        0x7f01002a
    };

    /**
     * <p>Index of the {@code gifViewStyle} attribute in the
     * {@link #CustomTheme} array.
     */
    public static final int CustomTheme_gifViewStyle = 0;


    /**
     * Attributes that can be used with a EcoGallery.
     *
     * @see #EcoGallery_animationDuration
     * @see #EcoGallery_gravity
     * @see #EcoGallery_spacing
     * @see #EcoGallery_unselectedAlpha
     */
    public static final int[] EcoGallery = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };

    /**
     * <p>Index of the {@code animationDuration} attribute in the
     * {@link #EcoGallery} array.
     */
    public static final int EcoGallery_animationDuration = 1;

    /**
     * <p>Index of the {@code gravity} attribute in the
     * {@link #EcoGallery} array.
     */
    public static final int EcoGallery_gravity = 0;

    /**
     * <p>Index of the {@code spacing} attribute in the
     * {@link #EcoGallery} array.
     */
    public static final int EcoGallery_spacing = 3;

    /**
     * <p>Index of the {@code unselectedAlpha} attribute in the
     * {@link #EcoGallery} array.
     */
    public static final int EcoGallery_unselectedAlpha = 2;


    /**
     * Attributes that can be used with a GifView.
     *
     * @see #GifView_gif
     * @see #GifView_paused
     */
    public static final int[] GifView = {
        0x7f010028, 0x7f010029
    };

    /**
     * <p>Index of the {@code gif} attribute in the
     * {@link #GifView} array.
     */
    public static final int GifView_gif = 0;

    /**
     * <p>Index of the {@code paused} attribute in the
     * {@link #GifView} array.
     */
    public static final int GifView_paused = 1;


    /**
     * Attributes that can be used with a ImageViewEx.
     *
     * @see #ImageViewEx_adjustViewBounds
     * @see #ImageViewEx_emptyDrawable
     * @see #ImageViewEx_fillDirection
     */
    public static final int[] ImageViewEx = {
        0x7f01002b, 0x7f01002c, 0x7f01002d
    };

    /**
     * <p>Index of the {@code adjustViewBounds} attribute in the
     * {@link #ImageViewEx} array.
     */
    public static final int ImageViewEx_adjustViewBounds = 0;

    /**
     * <p>Index of the {@code emptyDrawable} attribute in the
     * {@link #ImageViewEx} array.
     */
    public static final int ImageViewEx_emptyDrawable = 1;

    /**
     * <p>Index of the {@code fillDirection} attribute in the
     * {@link #ImageViewEx} array.
     */
    public static final int ImageViewEx_fillDirection = 2;


    /**
     * Attributes that can be used with a ItemSettingRelativelayout.
     *
     * @see #ItemSettingRelativelayout_itemDescripMarginLeft
     * @see #ItemSettingRelativelayout_itemDescripShow
     * @see #ItemSettingRelativelayout_itemDescripText
     * @see #ItemSettingRelativelayout_itemRootBackground
     * @see #ItemSettingRelativelayout_itemStateShow
     * @see #ItemSettingRelativelayout_itemStateText
     * @see #ItemSettingRelativelayout_itemTitleMarginLeft
     * @see #ItemSettingRelativelayout_itemTitleText
     * @see #ItemSettingRelativelayout_switchBtnMarginRight
     */
    public static final int[] ItemSettingRelativelayout = {
        0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
        0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
        0x7f01001c
    };

    /**
     * <p>Index of the {@code itemDescripMarginLeft} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemDescripMarginLeft = 2;

    /**
     * <p>Index of the {@code itemDescripShow} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemDescripShow = 3;

    /**
     * <p>Index of the {@code itemRootBackground} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemRootBackground = 8;

    /**
     * <p>Index of the {@code itemStateShow} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemStateShow = 4;

    /**
     * <p>Index of the {@code itemStateText} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemStateText = 7;

    /**
     * <p>Index of the {@code itemDescripText} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemDescripText = 6;

    /**
     * <p>Index of the {@code itemTitleMarginLeft} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemTitleMarginLeft = 1;

    /**
     * <p>Index of the {@code itemTitleText} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_itemTitleText = 5;

    /**
     * <p>Index of the {@code switchBtnMarginRight} attribute in the
     * {@link #ItemSettingRelativelayout} array.
     */
    public static final int ItemSettingRelativelayout_switchBtnMarginRight = 0;


    /**
     * Attributes that can be used with a PagerSlidingTabStrip.
     *
     * @see #PagerSlidingTabStrip_pstsDividerColor
     * @see #PagerSlidingTabStrip_pstsDividerPadding
     * @see #PagerSlidingTabStrip_pstsIndicatorColor
     * @see #PagerSlidingTabStrip_pstsIndicatorHeight
     * @see #PagerSlidingTabStrip_pstsScrollOffset
     * @see #PagerSlidingTabStrip_pstsShouldExpand
     * @see #PagerSlidingTabStrip_pstsTabBackground
     * @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
     * @see #PagerSlidingTabStrip_pstsTextAllCaps
     * @see #PagerSlidingTabStrip_pstsUnderlineColor
     * @see #PagerSlidingTabStrip_pstsUnderlineHeight
     */
    public static final int[] PagerSlidingTabStrip = {
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
        0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
        0x7f010011, 0x7f010012, 0x7f010013
    };

    /**
     * <p>Index of the {@code pstsDividerColor} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;

    /**
     * <p>Index of the {@code pstsDividerPadding} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;

    /**
     * <p>Index of the {@code pstsIndicatorColor} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

    /**
     * <p>Index of the {@code pstsIndicatorHeight} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

    /**
     * <p>Index of the {@code pstsScrollOffset} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;

    /**
     * <p>Index of the {@code pstsShouldExpand} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;

    /**
     * <p>Index of the {@code pstsTabBackground} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;

    /**
     * <p>Index of the {@code pstsTabPaddingLeftRight} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;

    /**
     * <p>Index of the {@code pstsTextAllCaps} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;

    /**
     * <p>Index of the {@code pstsUnderlineColor} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

    /**
     * <p>Index of the {@code pstsUnderlineHeight} attribute in the
     * {@link #PagerSlidingTabStrip} array.
     */
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;


    /**
     * Attributes that can be used with a SwipeListView.
     *
     * @see #SwipeListView_swipeActionLeft
     * @see #SwipeListView_swipeActionRight
     * @see #SwipeListView_swipeAnimationTime
     * @see #SwipeListView_swipeBackView
     * @see #SwipeListView_swipeCloseAllItemsWhenMoveList
     * @see #SwipeListView_swipeDrawableChecked
     * @see #SwipeListView_swipeDrawableUnchecked
     * @see #SwipeListView_swipeFrontView
     * @see #SwipeListView_swipeMode
     * @see #SwipeListView_swipeOffsetLeft
     * @see #SwipeListView_swipeOffsetRight
     * @see #SwipeListView_swipeOpenOnLongPress
     */
    public static final int[] SwipeListView = {
        0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
        0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
        0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039
    };

    /**
     * <p>Index of the {@code swipeActionLeft} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeActionLeft = 8;

    /**
     * <p>Index of the {@code swipeActionRight} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeActionRight = 9;

    /**
     * <p>Index of the {@code swipeAnimationTime} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeAnimationTime = 1;

    /**
     * <p>Index of the {@code swipeBackView} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeBackView = 6;

    /**
     * <p>Index of the {@code swipeCloseAllItemsWhenMoveList} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;

    /**
     * <p>Index of the {@code swipeDrawableChecked} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeDrawableChecked = 10;

    /**
     * <p>Index of the {@code swipeDrawableUnchecked} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeDrawableUnchecked = 11;

    /**
     * <p>Index of the {@code swipeFrontView} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeFrontView = 5;

    /**
     * <p>Index of the {@code swipeMode} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeMode = 7;

    /**
     * <p>Index of the {@code swipeOffsetLeft} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeOffsetLeft = 2;

    /**
     * <p>Index of the {@code swipeOffsetRight} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeOffsetRight = 3;

    /**
     * <p>Index of the {@code swipeOpenOnLongPress} attribute in the
     * {@link #SwipeListView} array.
     */
    public static final int SwipeListView_swipeOpenOnLongPress = 0;


    /**
     * Attributes that can be used with a clock_view.
     *
     * @see #clock_view_colon
     * @see #clock_view_num_0
     * @see #clock_view_num_1
     * @see #clock_view_num_2
     * @see #clock_view_num_3
     * @see #clock_view_num_4
     * @see #clock_view_num_5
     * @see #clock_view_num_6
     * @see #clock_view_num_7
     * @see #clock_view_num_8
     * @see #clock_view_num_9
     */
    public static final int[] clock_view = {
        0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
        0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
        0x7f010025, 0x7f010026, 0x7f010027
    };

    /**
     * <p>Index of the {@code colon} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_colon = 10;

    /**
     * <p>Index of the {@code num_0} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_0 = 0;

    /**
     * <p>Index of the {@code num_1} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_1 = 1;

    /**
     * <p>Index of the {@code num_2} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_2 = 2;

    /**
     * <p>Index of the {@code num_3} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_3 = 3;

    /**
     * <p>Index of the {@code num_4} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_4 = 4;

    /**
     * <p>Index of the {@code num_5} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_5 = 5;

    /**
     * <p>Index of the {@code num_6} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_6 = 6;

    /**
     * <p>Index of the {@code num_7} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_7 = 7;

    /**
     * <p>Index of the {@code num_8} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_8 = 8;

    /**
     * <p>Index of the {@code num_9} attribute in the {@link #clock_view} array.
     */
    public static final int clock_view_num_9 = 9;

}
