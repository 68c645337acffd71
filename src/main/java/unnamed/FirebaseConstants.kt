/*
 * Holds compile-time string keys for screens, settings, remote buttons, filters and voice actions,
 * grouped under section comments. Most keys are complete names. Those ending in an underscore are
 * prefixes meant to have another value appended. Several constants in different groups share one
 * value, so keys built from either are identical.
 */
package unnamed

object FirebaseConstants {

    /////////////////////////////////////////////////////////////////////////////
    /// SCREENS  //////
    /////////////////////////////////////////////////////////////////////////////
    const val FIREBASE_SCREEN_ONBOARDING = "OnBoarding"
    /**
     * The screen names repeat values from the later groups, e.g. "OnBoarding", "NowOnTV",
     * "Explore", "Zapping", "Search", "Remote", "Help" and "Pairing"; editing one constant leaves
     * its twin unchanged.
     */
    const val FIREBASE_SCREEN_IPINSERT = "ManualIpInsert"
    const val FIREBASE_SCREEN_CONNECTIONERROR = "ConnectionErrorView"
    const val FIREBASE_SCREEN_NOWONTV = "NowOnTV"
    const val FIREBASE_SCREEN_DISCOVER = "Explore"
    const val FIREBASE_SCREEN_DISCOVER_VODS = "ExploreVods"
    const val FIREBASE_SCREEN_DISCOVER_TVSHOWS = "ExploreTVShows"
    const val FIREBASE_SCREEN_ZAPPING = "Zapping"
    const val FIREBASE_SCREEN_ALLCHANNELS = "AllChannels"
    const val FIREBASE_SCREEN_BOOKMARKS = "Bookmarks"
    const val FIREBASE_SCREEN_PROGRAMGUIDE = "ProgramGuide"
    const val FIREBASE_SCREEN_SEARCH = "Search"
    const val FIREBASE_SCREEN_ABC = "ABC"
    const val FIREBASE_SCREEN_REMOTE = "Remote"
    /**
     * Remote sub-screen names have no underscore ("RemoteStandBy"), unlike FIREBASE_REMOTE_STANDBY
     * ("Remote_StandBy"); the *_PREFIX keys further down match these forms plus "_".
     */
    const val FIREBASE_SCREEN_REMOTE_STANDBY = "RemoteStandBy"
    const val FIREBASE_SCREEN_REMOTE_ARROWS = "RemoteArrows"
    const val FIREBASE_SCREEN_REMOTE_ZAPPING = "RemoteZapping"
    const val FIREBASE_SCREEN_INFOPAGE = "Info"
    const val FIREBASE_SCREEN_HELP = "Help"
    const val FIREBASE_SCREEN_PAIRING = "Pairing"

    // SETTINGS FIREBASE
    const val FIREBASE_SETTINGS_PREFIX = "Settings_"
    /**
     * Ends in an underscore, so the chosen start-tab option goes after it; none of the settings
     * keys include FIREBASE_SETTINGS_PREFIX themselves.
     */
    const val FIREBASE_SETTINGS_START_TAB_OPTION = "RadioButton_OpenOnOption_"
    const val FIREBASE_SETTINGS_VOICE = "Switch_Voice"
    const val FIREBASE_SETTINGS_GDPR = "Switch_GDPR"
    /**
     * These two keys use lower camel case ("switchHDChannels"), while the other switches start
     * with "Switch_"; each key is produced exactly as written here.
     */
    const val FIREBASE_SETTINGS_HDCHANNELS = "switchHDChannels"
    const val FIREBASE_SETTINGS_CHANNELSUGGESTIONS = "switchChannelsSuggestions"
    const val FIREBASE_SETTINGS_INFOBUTTON = "Switch_InfoButton"
    const val FIREBASE_SETTINGS_HELP = "Button_Help"


    // ONBOARDING FIREBASE
    const val FIREBASE_ONBOARDING = "OnBoarding"

    //PAIRING FIREBASE
    const val FIREBASE_Pairing = "Pairing"
    const val FIREBASE_PAIRING_PREFIX = "Pairing_"
    const val FIREBASE_PAIRING_SEARCH_AGAIN = "Button_Search_Again"
    /**
     * Evaluated at compile time: "Pairing_" + "NoConnection_Error" gives
     * "Pairing_NoConnection_Error".
     */
    const val FIREBASE_NOCONNECTION = FIREBASE_PAIRING_PREFIX + "NoConnection_Error"
    const val FIREBASE_PairingManualIP  = FIREBASE_Pairing + "_IP_Manual"
    /**
     * Holds only the suffix, with a leading underscore; appended to "Pairing" it yields the same
     * "Pairing_IP_Manual" as FIREBASE_PairingManualIP.
     */
    const val FIREBASE_MANUAL_IP_CONNECTION  =  "_IP_Manual"

    //ZAPPING FIREBASE
    const val FIREBASE_ZAPPING = "Zapping"
    /**
     * Derived from FIREBASE_ZAPPING, so changing that value also changes this prefix to match.
     */
    const val FIREBASE_ZAPPING_PREFIX = FIREBASE_ZAPPING+"_"
    const val FIREBASE_ZAPPING_SWITCHHD = "Switch_TuneHDChannels"

    //ABC REMOTE FIREBASE
    const val FIREBASE_REMOTEBOXCHANNEL = "Button_ABC"
    const val FIREBASE_REMOTEBOXBUTTON = "Button_Box"
    const val FIREBASE_REMOTESETTINGS = "Button_Settings"

    //AllChannels
    const val FIREBASE_CHANNEL_FILTERMENU = "Channel_FilterMenu"
    const val FIREBASE_CHANNELPROGRAMS = "Channel_"
    /**
     * Evaluates to "Channel_Filter_", which is itself a prefix for a further suffix.
     */
    const val FIREBASE_CHANNELPROGRAMS_FILTER = FIREBASE_CHANNELPROGRAMS + "Filter_"
    const val FIREBASE_ALLCHANNELS = "AllChannels"

    // BOOKMARKS FIREBASE
    const val FIREBASE_BOOKMARKS = "Bookmarks"

    //EXPLORE
    const val FIREBASE_DISCOVER = "Explore"
    const val FIREBASE_DISCOVER_VIEWALL = "ViewAll"
    const val FIREBASE_DISCOVER_Thematic = "ExploreTVShowsThematic"
    const val FIREBASE_DISCOVER_VodsThematic = "ExploreVodsThematic"
    /**
     * These repeat the explore screen values: FIREBASE_DISCOVER_Vods and FIREBASE_DISCOVER_TVShows
     * equal FIREBASE_SCREEN_DISCOVER_VODS and FIREBASE_SCREEN_DISCOVER_TVSHOWS.
     */
    const val FIREBASE_DISCOVER_Vods = "ExploreVods"
    const val FIREBASE_DISCOVER_TVShows = "ExploreTVShows"
    const val FIREBASE_DISCOVER_PREFIX = "Explore_"

    //PROGRAMUIDE
    const val FIREBASE_EXPLORE_ALLCHANNELS = "ExploreAllChannels"
    const val FIREBASE_EXPLORE_PROGRAMHIGHLIGHT = "ExploreHighlightProgram"
    /**
     * The recordings and video club keys end in an underscore and act as prefixes, while the two
     * highlight keys are complete names.
     */
    const val FIREBASE_EXPLORE_RECORDINGS = "ExploreRecordings_"
    const val FIREBASE_EXPLORE_VIDEOCLUB = "ExploreVideoClub_"
    const val FIREBASE_EXPLORE_VIDEOCLUBHIGHLIGHT = "ExploreHighlightVideoClub"

    //SEARCH FIREBASE
    const val FIREBASE_SEARCH = "Search"
    const val FIREBASE_SEARCH_PREFIX = "Search_"
    /**
     * Written out in full rather than built from FIREBASE_SEARCH_PREFIX, so changing that prefix
     * leaves these values as they are.
     */
    const val FIREBASE_SEARCH_PROGRAMS = "Search_Programs"
    const val FIREBASE_SEARCH_VIDEOCLUB = "Search_VideoClub"
    //NOW ON TV FIREBASE
    const val FIREBASE_NOWONTV = "NowOnTV"
    /**
     * Spelled "NowOnTv" with a lowercase v, so it is not FIREBASE_NOWONTV followed by "_".
     */
    const val FIREBASE_NOWONTV_PREFIX = "NowOnTv_"

    //REMOTE
    const val FIREBASE_REMOTE = "Remote"
    /**
     * The plain keys join with an underscore ("Remote_Zapping") and the prefixes below do not
     * ("RemoteZapping_"), so each must be used exactly as written.
     */
    const val FIREBASE_REMOTE_ZAPPING = "Remote_Zapping"
    const val FIREBASE_REMOTE_ARROWS = "Remote_Arrows"
    const val FIREBASE_REMOTE_STANDBY = "Remote_StandBy"
    const val FIREBASE_REMOTE_ZAPPING_PREFIX = "RemoteZapping_"
    const val FIREBASE_REMOTE_ARROWS_PREFIX = "RemoteArrows_"
    const val FIREBASE_REMOTE_STANDBY_PREFIX = "RemoteStandBy_"
    const val FIREBASE_REMOTE_PREFIX = "Remote_"
    const val FIREBASE_REMOTE_VOICE_PREFIX = "RemoteVoice_"

    //PROGRAMLIST
    const val FIREBASE_PROGRAMLIST_FILTER_PREFIX = "ProgramListFilter_"
    const val FIREBASE_PROGRAMLIST_PREFIX = "ProgramList_"

    /**
     * Sort and genre filter values; the sort values are repeated word for word in the
     * VIDEOCLUBFILTER group at the end.
     */
    const val FIREBASE_PROGRAMLIST_AZFILTER = "AZ"
    const val FIREBASE_PROGRAMLIST_ZAFILTER = "ZA"
    const val FIREBASE_PROGRAMLIST_MOSTRECENTFILTER = "MaisRecente"
    const val FIREBASE_PROGRAMLIST_LEASTRECENTFILTER = "MaisAntigo"
    const val FIREBASE_PROGRAMLIST_GENREFILTER = "FiltroGeneros"

    //VIDEOCLUBLIST
    const val FIREBASE_VIDEOCLUBLIST_FILTER_PREFIX = "VideoClubListFilter_"
    const val FIREBASE_VIDEOCLUBLIST_PREFIX = "VideoClub_List_"

    //HELP PAGE
    const val FIREBASE_HELP = "Help"

    // INFOPAGE
    const val FIREBASE_INFO_PREFIX = "Info_"
    const val FIREBASE_INFO_PageVoD = "InfoVoD"
    const val FIREBASE_INFO_PAGE = "Info"
    /**
     * Equals FIREBASE_INFO_PREFIX + "Epg", whereas the VoD key "InfoVoD" has no underscore.
     */
    const val FIREBASE_INFO_PageEpg = "Info_Epg"

    //NOBOX
    const val FIREBASE_NOBOX = "NoBox_View"

    ///////////////////////////////////////////////////////////////////
    /////////////////// REMOTE BUTTON and SUBSCREENS  /////////////////
    ///////////////////////////////////////////////////////////////////

    // ZAPPING
    const val FIREBASE_BUTTON_CHANNEL_ = "Button_Channel_"

    // REMOTE TV BUTTONS
    const val FIREBASE_ABC = "Remote_ABC"
    /**
     * Most button keys are "btn" plus camel case, and a few use "Button_". A long-press variant is
     * the same key with "Long" appended, e.g. "btnDown" and "btnDownLong".
     */
    const val FIREBASE_BUTTON_TUNE = "btnTune"
    const val FIREBASE_BUTTON_HELP = "btnHelp"
    const val FIREBASE_BUTTON_CAST = "Button_Cast"
    const val FIREBASE_BUTTON_WATCHONTV = "btnWatchOnTv"
    const val FIREBASE_BUTTON_DOWN = "btnDown"
    const val FIREBASE_BUTTON_DOWNLONG = "btnDownLong"
    const val FIREBASE_BUTTON_UP = "btnUp"
    const val FIREBASE_BUTTON_UPLONG = "btnUpLong"
    const val FIREBASE_BUTTON_RIGHT = "btnRight"
    const val FIREBASE_BUTTON_RIGHTLONG = "btnRightLong"
    const val FIREBASE_BUTTON_LEFT = "btnLeft"
    const val FIREBASE_BUTTON_LEFTLONG = "btnLeftLong"
    const val FIREBASE_BUTTON_CHANNEL = "btnChannel"
    /**
     * The channel up and down constants hold "btnProgramUp" and "btnProgramDown", so the produced
     * key differs from the constant's wording.
     */
    const val FIREBASE_BUTTON_CHANNELUP = "btnProgramUp"
    const val FIREBASE_BUTTON_CHANNELDOWN = "btnProgramDown"
    const val FIREBASE_BUTTON_CHANNELUPLONG = "btnProgramUpLong"
    const val FIREBASE_BUTTON_CHANNELDOWNLONG = "btnProgramDownLong"
    const val FIREBASE_BUTTON_INFO = "btnInfo"
    const val FIREBASE_BUTTON_INFOLONG = "btnInfoLong"
    const val FIREBASE_BUTTON_OK = "btnOk"
    const val FIREBASE_BUTTON_BACK = "btnBack"
    const val FIREBASE_BUTTON_BACKLONG = "btnBackLong"
    const val FIREBASE_BUTTON_MENU = "btnMenu"
    const val FIREBASE_BUTTON_FASTFORWARD = "btnFastForward"
    const val FIREBASE_BUTTON_FASTREWIND = "btnFastRewind"
    const val FIREBASE_BUTTON_FORWARD = "btnForward"
    const val FIREBASE_BUTTON_FORWARDLONG = "btnForwardLong"
    const val FIREBASE_BUTTON_REWIND = "btnRewind"
    const val FIREBASE_BUTTON_REWINDLONG = "btnRewindLong"
    const val FIREBASE_BUTTON_PLAYPAUSE = "btnPlay"
    const val FIREBASE_BUTTON_BEGINTIME = "Button_BeginTime"
    const val FIREBASE_BUTTON_ENDTIME = "Button_EndTime"
    const val FIREBASE_BUTTON_RESTART = "Button_Restart"
    const val FIREBASE_BUTTON_FAVORITES = "btnFavorites"
    const val FIREBASE_BUTTON_VOLUME = "btnVolume"
    const val FIREBASE_BUTTON_MUTE = "btnMute"
    const val FIREBASE_BUTTON_STANDBY = "btnStandby"
    const val FIREBASE_BUTTON_STANDBYLONG = "btnStandbyLong"
    /**
     * Digit keys join "btn" and the digit with an underscore, unlike the camel-case keys above.
     */
    const val FIREBASE_BUTTON_0 = "btn_0"
    const val FIREBASE_BUTTON_1 = "btn_1"
    const val FIREBASE_BUTTON_2 = "btn_2"
    const val FIREBASE_BUTTON_3 = "btn_3"
    const val FIREBASE_BUTTON_4 = "btn_4"
    const val FIREBASE_BUTTON_5 = "btn_5"
    const val FIREBASE_BUTTON_6 = "btn_6"
    const val FIREBASE_BUTTON_7 = "btn_7"
    const val FIREBASE_BUTTON_8 = "btn_8"
    const val FIREBASE_BUTTON_9 = "btn_9"
    /**
     * Same value as FIREBASE_BUTTON_SHORTCUTPLAY below, so either constant produces the identical
     * key.
     */
    const val FIREBASE_ChannelbtnShortcutPlay = "btnShortcutPlay"
    const val FIREBASE_BUTTON_IMDB = "btnImdb"
    const val FIREBASE_BUTTON_RELATED = "Button_Related"
    const val FIREBASE_BUTTON_MOREEPISODES = "Button_MoreEpisodes"
    const val FIREBASE_BUTTON_BOOKMARK = "Button_Bookmark"
    const val FIREBASE_BUTTON_SWIPEUP = "btnSwipeUp"
    const val FIREBASE_BUTTON_SWIPEDOWN = "btnSwipeDown"
    const val FIREBASE_BUTTON_SWIPERIGHT = "btnSwipeRight"
    const val FIREBASE_BUTTON_SWIPELEFT = "btnSwipeLeft"
    const val FIREBASE_BUTTON_SHORTCUTPLAY = "btnShortcutPlay"
    const val FIREBASE_BUTTON_TRAILER = "btnTrailer"
    const val FIREBASE_BUTTON_OPEN_FAVORITES = "btnFavorites_Open"
    const val FIREBASE_SLIDER_TIME = "btnSlider"
    /**
     * The step is part of the value ("7s" back, "30s" forward), and each has a "_Long" variant.
     */
    const val FIREBASE_BACK7S = "Button_Back_7s"
    const val FIREBASE_BACK7S_LONG = "Button_Back_7s_Long"
    const val FIREBASE_FORWARD30S = "Button_Forward_30s"
    const val FIREBASE_FORWARD30S_LONG = "Button_Forward_30s_Long"

    /**
     * Voice keys separate the button gestures (pressed, click, released, cancel) from the "Asr"
     * outcomes (error, chunk zero, success).
     */
    const val FIREBASE_VOICE_BUTTON_DOWN = "Voice_Btn_Pressed"
    const val FIREBASE_VOICE_BUTTON_CLICK = "Voice_Btn_Click"
    const val FIREBASE_VOICE_BUTTON_UP = "Voice_Btn_Released"
    const val FIREBASE_VOICE_BUTTON_CANCEL = "Voice_Btn_Cancel"
    const val FIREBASE_VOICE_ASR_ERROR = "Voice_Asr_Error"
    const val FIREBASE_VOICE_ASR_CHUNK_ZERO = "Voice_Asr_Chunk_Zero"
    const val FIREBASE_VOICE_ASR_SUCCESS = "Voice_Asr_Success"

    //SWIPE
    const val FIREBASE_SWIPE_PAST = "Swipe_Past"
    const val FIREBASE_SWIPE_FUTURE = "Swipe_Future"

    //SLIDER
    const val FIREBASE_VIDEOCLUBFILTER_LIST = "Filtro"
    /**
     * These sort values equal the PROGRAMLIST filter values ("ZA", "AZ", "MaisRecente",
     * "MaisAntigo"), so a sort key alone does not tell the two lists apart unless a list prefix is
     * added.
     */
    const val FIREBASE_VIDEOCLUBFILTER_ZAORDER = "ZA"
    const val FIREBASE_VIDEOCLUBFILTER_AZORDER = "AZ"
    const val FIREBASE_VIDEOCLUBFILTER_MOSTRECENTORDER = "MaisRecente"
    const val FIREBASE_VIDEOCLUBFILTER_LEASTRECENTORDER = "MaisAntigo"
    /**
     * Slider keys for the video club filter, next to FIREBASE_VIDEOCLUBFILTER_LIST, which names
     * the filter list itself.
     */
    const val FIREBASE_VIDEOCLUBFILTER_IMDB = "ImdbSlider"
    const val FIREBASE_VIDEOCLUBFILTER_DURATION = "SliderDuracao"
    const val FIREBASE_VIDEOCLUBFILTER_DECADE = "SliderDecada"


}
