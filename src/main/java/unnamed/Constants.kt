/*
 * Holds the app's shared constants in one companion object. These include section and category
 * codes with their display names, preference-style keys, defaults, timeouts and request codes,
 * plus String.format templates for server URLs and voice-app commands. Plain values are const val
 * and are inlined at compile time. The collection lookups are ordinary vals marked @JvmStatic so
 * Java callers reach them as static members. The order tables turn lists of category codes into
 * code-to-position maps, and thematicCategoryMap turns a code into a name, so sorting and
 * labelling both key on the same code strings.
 */
package unnamed

class Constants {
    companion object {
        /**
         * SECTION_REMOTE and SUBSECTION_REMOTE hold the same string, so a plain equality check on
         * the value cannot tell them apart.
         */
        const val SECTION_ZAPPING = "ZAPPING"
        const val SECTION_REMOTE = "REMOTE"
        const val SECTION_SEARCH = "SEARCH"
        const val SUBSECTION_OFF = "OFF"
        const val SUBSECTION_VOICE = "VOICE"
        const val SUBSECTION_NUMBERS = "NUMBERS"
        const val SUBSECTION_REMOTE = "REMOTE"
        const val VOICE_BUTTON_CANCEL_TEXT = "Em que posso ajudar?"
        /**
         * These display names are the values of thematicCategoryMap, paired with the codes that
         * follow them.
         */
        const val ZAPPING_CATEGORY_NAME_ALL = "AllChannels"
        const val ZAPPING_CATEGORY_NAME_LIVE = "Live"
        const val ZAPPING_CATEGORY_NAME_MOVIES = "Movies"
        const val ZAPPING_CATEGORY_NAME_SERIES = "Series"
        const val ZAPPING_CATEGORY_NAME_KIDS = "Kids"
        const val ZAPPING_CATEGORY_NAME_ADULTS = "Adults"
        const val ZAPPING_CATEGORY_NAME_ENTERTAINMENT = "Entertainment"
        const val ZAPPING_CATEGORY_NAME_DOCS = "Documentaries"
        const val ZAPPING_CATEGORY_NAME_LIFESTYLE = "Lifestyle"
        const val ZAPPING_CATEGORY_NAME_NEWS = "News"
        const val ZAPPING_CATEGORY_NAME_SPORTS = "Sports"
        const val ZAPPING_CATEGORY_NAME_MUSIC = "Music"
        const val ZAPPING_CATEGORY_NAME_OTHERS = "Others"
        /**
         * The codes are compared as exact, case-sensitive strings. ZAPPING_CATEGORY_CODE_MOVIES
         * has the same value as VOD_CATEGORY_ALL and DISCOVER_CATEGORY_MOVIES_UICODE, so any one
         * of the three matches the others.
         */
        const val ZAPPING_CATEGORY_CODE_ALL = "MSEPGC_All"
        const val ZAPPING_CATEGORY_CODE_LIVE = "LIVE"
        const val ZAPPING_CATEGORY_CODE_MOVIES = "MSEPGC_MV"
        const val ZAPPING_CATEGORY_CODE_SERIES = "MSEPGC_Series"
        const val ZAPPING_CATEGORY_CODE_KIDS = "MSEPGC_Kids"
        const val ZAPPING_CATEGORY_CODE_ADULTS = "MSEPGC_Adults"
        const val ZAPPING_CATEGORY_CODE_ENTERTAINMENT = "MSEPGC_Special"
        const val ZAPPING_CATEGORY_CODE_DOCS = "MSEPGC_Ed"
        const val ZAPPING_CATEGORY_CODE_LIFESTYLE = "MSEPGC_LS"
        const val ZAPPING_CATEGORY_CODE_NEWS = "MSEPGC_News"
        const val ZAPPING_CATEGORY_CODE_SPORTS = "MSEPGC_Sports"
        const val ZAPPING_CATEGORY_CODE_MUSIC = "MSEPGC_Music"
        const val ZAPPING_CATEGORY_CODE_OTHERS = "MSEPGC_Others"
        /**
         * This holds the same string as ZAPPING_CATEGORY_CODE_LIVE, so either constant matches a
         * category coded "LIVE".
         */
        const val ZAPPING_CATEGORY_LIVE_CODE = "LIVE"
        const val ZAPPING_SOURCE_ALL = "ALL"
        const val VOD_CATEGORY_ALL = "MSEPGC_MV"
        /**
         * Both hide codes are separate literals that equal ZAPPING_CATEGORY_CODE_ADULTS. Changing
         * that code alone would leave these two pointing at the old value.
         */
        const val DISCOVER_THEMATICS_HIDE = "MSEPGC_Adults"
        const val ZAPPING_THEMATICS_HIDE = "MSEPGC_Adults"
        const val VOICE_APP_ID = "meo:voiceApp"
        /**
         * The ADDRESS values in this file end with a slash and the ENDPOINT values start without
         * one, so plain concatenation yields exactly one separator between them.
         */
        const val VOICE_APP_ENDPOINT = "ASR.aspx?__MPFLayer=4/15"

        const val VOICE_APP_ADDRESS = "http://voice-platform.example/"

        /**
         * The voice-app commands share one prefix and carry a single-quoted message object. These
         * five are used verbatim; only the INTENTPROCESSED and PRESENTTEXTFMT commands take a %s.
         */
        const val VOICE_APP_SENDINGANALYSIS_CMD =
            "op=event&event=sendvc?msg={'action':'sendingSentenceForAnalysis'}"
        /**
         * Has one %s in the value field. For example, String.format with "x" gives
         * ...'value':'x','isFallback':'True'}.
         */
        const val VOICE_APP_INTENTPROCESSED_CMD =
            "op=event&event=sendvc?msg={'action':'intentProcessed','value':'%s','isFallback':'True'}"
        /**
         * The text is wrapped between two escaped characters, which must stay as written around
         * the message.
         */
        const val VOICE_APP_INTENTPROCESSED_MSG =
            "\uF100Em atualização... por favor, tente mais tarde\uF101"
        /**
         * Has one %s, wrapped in escaped double quotes inside single quotes. Formatting with
         * "hello" yields 'value': '"hello"'.
         */
        const val VOICE_APP_PRESENTTEXTFMT_CMD =
            "op=event&event=sendvc?msg={'action':'presentText','value': '\"%s\"'}"
        const val VOICE_APP_PERSONSPEAKING_CMD =
            "op=event&event=sendvc?msg={'action':'personSpeaking'}"
        const val VOICE_APP_LISTENING_CMD =
            "op=event&event=sendvc?msg={'action':'listening'}"
        const val VOICE_APP_STOPLISTENING_CMD =
            "op=event&event=sendvc?msg={'action':'stopListening'}"

        /**
         * VOICE_HELP_ADDRESS and VOICE_TIPS_ADDRESS hold the same value. Each is joined to its own
         * ENDPOINT below.
         */
        const val VOICE_HELP_ADDRESS =
            "http://voice-api.example/"

        const val VOICE_TIPS_ADDRESS =
            "http://voice-api.example/"

        const val VOICE_HELP_ADDRESS_QA =
            "http://voice-qa.example/"

        const val VOICE_HELP_ENDPOINT =
            "api/v1/help/generic"

        /**
         * The QA endpoint carries a longer relative path and pairs with VOICE_HELP_ADDRESS_QA,
         * which also ends with a slash.
         */
        const val VOICE_HELP_ENDPOINT_QA =
            "2020/qa/alice/voicewebapi/api/v1/help/generic"

        const val VOICE_TIPS_ENDPOINT =
            "api/v1/tips"

        const val VOICE_BOT_SCHOOL_VA = "MEO_Remote"
        const val VOICE_LANGUAGE_CODE = "pt-PT" //Force language code.
        const val VOICE_ENABLED = ""
        const val VOICE_FORCE_UPDATE = ""
        const val VOICE_FORCE_DISABLE = ""
        const val VOICE_MODEL = "default"
        const val VOICE_PROFANITY_FILTER = true
        const val VOICE_ENCODING = 1
        /**
         * At 16000 samples per second, one second of audio is 16000 samples and the 500 ms end
         * silence is 8000 samples.
         */
        const val VOICE_SAMPLE_RATE = 16000
        const val VOICE_CONTEXTS = ""
        const val VOICE_API_ADDRESS = "http://voice-api.example/"
        const val VOICE_API_ENDPOINT = "api/v1/TvInterface/Nlp"
        const val VOICE_API_KEY = "ApiKey API_KEY_PLACEHOLDER"
        const val VOICE_HELP_WAIT_TIMER = 1000

        /**
         * The token and OAuth values each have a matching DATE key, so a stored value can be
         * checked against the time it was saved.
         */
        const val VOICE_SETTINGS_TOKEN: String = "voice_settings_token"
        const val VOICE_SETTINGS_OAUTH: String = "voice_settings_oauth"
        const val VOICE_SETTINGS_TOKENDATE: String = "voice_settings_tokendate"
        const val VOICE_SETTINGS_OAUTHDATE: String = "voice_settings_oauthdate"

        /**
         * Joins with VOICE_TOKEN_ENDPOINT the same way as the other address and endpoint pairs.
         * VOICE_TOKEN_RETRIES caps the retry count at 5.
         */
        const val VOICE_TOKEN_ADDRESS = "http://voice-platform.example/"
        const val VOICE_TOKEN_ENDPOINT =
            "AccessTokens.aspx?__MPFLayer=4/20_sw_0"

        const val VOICE_TOKEN_RETRIES = 5

        // ####### Voice Config ##########################
        const val VOICE_TOKEN_FAST_VERIFICATION_SECONDS = 1
        /**
         * The units differ, so convert before comparing: the verification intervals are in
         * seconds, while the expiries are in minutes (15 minutes = 900 s, 1 minute = 60 s).
         */
        const val VOICE_TOKEN_VERIFICATION_SECONDS = 5
        const val VOICE_TOKEN_EXPIRE_MINUTES = 15
        const val VOICE_OAUTH_EXPIRE_MINUTES = 1
        /**
         * The hands-free timeout equals VOICE_MESSAGE_MILLISECONDS and is ten times
         * VOICE_END_MILLISECONDS, which is 500 ms.
         */
        const val VOICE_HANDSFREE_TIMEOUT_MILLISECONDS =
            5000 //5s of silence - timeout
        const val VOICE_MESSAGE_MILLISECONDS = 5000
        const val VOICE_END_MILLISECONDS = 500 //end silence to stop listening.
        const val VOICE_ONBOARDING_KEY = "voiceOnboarding"

        /**
         * The same string appears as the variant query value in DEFAULT_VOICE_HELP_URL_PROD.
         */
        const val USER_AGENT_AND = "AND_COMP"

        /**
         * Each genre code is this UI code plus an underscore and a suffix, for example "MSEPGC_MV"
         * + "_Action". The values are matched exactly as spelled.
         */
        const val DISCOVER_CATEGORY_MOVIES_UICODE = "MSEPGC_MV"
        const val DISCOVER_CATEGORY_ACTION_CODE = "MSEPGC_MV_Action"
        const val DISCOVER_CATEGORY_HORROR_CODE = "MSEPGC_MV_Horror"
        const val DISCOVER_CATEGORY_WAR_CODE = "MSEPGC_MV_War"
        const val DISCOVER_CATEGORY_SCIFI_CODE = "MSEPGC_MV_SciFi"
        const val DISCOVER_CATEGORY_FANTASY_CODE = "MSEPGC_MV_Fantasy"
        const val DISCOVER_CATEGORY_COMEDY_CODE = "MSEPGC_MV_Comedy"
        const val DISCOVER_CATEGORY_DRAMA_CODE = "MSEPGC_MV_Drama"
        const val DISCOVER_CATEGORY_MISTERY_CODE = "MSEPGC_MV_Mistery"
        const val DISCOVER_CATEGORY_ANIMATION_CODE = "MSEPGC_MV_Animated"
        const val DISCOVER_CATEGORY_CRIME_CODE = "MSEPGC_MV_Crime"
        const val DISCOVER_CATEGORY_SUSPENSE_CODE = "MSEPGC_MV_Suspense"
        const val DISCOVER_CATEGORY_ADVENTURE_CODE = "MSEPGC_MV_Adventure"
        const val DISCOVER_CATEGORY_ROMANCE_CODE = "MSEPGC_MV_Romance"
        const val DISCOVER_CATEGORY_FAMILY_CODE = "MSEPGC_MV_Family"
        const val DISCOVER_CATEGORY_HISTORIC_CODE = "MSEPGC_MV_Historic"
        const val DISCOVER_CATEGORY_BIOGRAPHY_CODE = "MSEPGC_MV_Biography"
        const val DISCOVER_CATEGORY_SPORTS_CODE = "MSEPGC_MV_Sports"
        const val DISCOVER_CATEGORY_MUSICAL_CODE = "MSEPGC_MV_Musical"
        const val DISCOVER_CATEGORY_WESTERN_CODE = "MSEPGC_MV_Western"
        const val DISCOVER_CATEGORY_DOCUMENTARY_CODE = "MSEPGC_MV_Documentary"
        const val DISCOVER_CATEGORY_ALL_MOVIES_CODE = "MSEPGC_MV_All"

        //inner screens
        const val DISCOVER_CATEGORY_VOD_HIGHLIGHTS_ID = "NewReleases"
        const val DISCOVER_CATEGORY_CHANNELS_ID = "CHANNELS"
        const val DISCOVER_CATEGORY_HIGHLIGHTS_ID = "HIGHLIGHTS"

        /**
         * This is a String rather than an Int, so it only matches string ids.
         */
        const val VOD_CATEGORY_HIGHLIGHTS_ID = "2"

        // DEFAULTS
        const val DEFAULT_RMS_URL = "http://settings-service.example"
        /**
         * The default base URLs have no trailing slash. The image templates below start with
         * "%s/", so a base passed as their first argument gives a single slash.
         */
        const val DEFAULT_SEARCH_ENGINE_URL = "http://search.example"
        const val DEFAULT_PROXY_CACHE_URL = "http://cache.example:8080"
        const val DEFAULT_OTT_URL = "http://tv-platform.example"
        /**
         * These help URLs already include their query string, and the QA one uses a different
         * variant value.
         */
        const val DEFAULT_VOICE_HELP_URL_PROD = "http://voice-api.example:10012/api/v1/help/generic?variant=AND_COMP"
        const val DEFAULT_VOICE_HELP_URL_QA = "http://voice-qa.example/2020/qa/alice/voicewebapi/api/v1/help/generic?variant=remote_and"
        /**
         * Unlike the other defaults, this tips base ends with a slash, so VOICE_TIPS_ENDPOINT can
         * be appended directly.
         */
        const val DEFAULT_VOICE_TIPS_URL = "http://voice-api.example:10012/"

        // APP CONSTANTS
        const val DATABASE_NAME = "companion.db"
        const val DATABASE_VERSION = 5
        /**
         * Where these strings are used as storage keys, data is found by the string value, so
         * editing a value makes anything saved under the old string unreachable.
         */
        const val LAST_SELECTED_BOTTOM_TAB_KEY = "lastSelectedBottomTab"
        const val GDPR_SWITCH_STATE_KEY = "gdpr"
        const val GDPRSCREEN_SWITCH_STATE_KEY = "gdprScreen"
        const val HD_SWITCH_STATE_KEY = "hd_switch_state"
        const val HDSCREEN_SWITCH_STATE_KEY = "useHdChannelsScreen"
        const val ONBOARDING_COMPLETE_KEY = "on_boarding_complete"
        const val PERMISSION_EVER_REQUESTED_KEY = "permissionsEverRequested"
        const val TERMS_CONDITIONS = "terms_conditions"
        const val GDPR_COMPLETE_KEY = "gpdr_complete"
        const val SUGGESTION_SWITCH_STATE_KEY = "showChannelsSuggestion"
        const val IMDB_BASE_URL = "http://m.imdb.com/title/"
        const val CDN_IMAGES_URL = "http://images.example"
        const val SUGGESTIONSCREEN_SWITCH_STATE_KEY = "showChannelsSuggestionScreen"
        /**
         * The channel references are strings, so they compare against string ids, not numbers.
         */
        const val VOD_CHANNEL_REF = "302"
        const val RADIO_CHANNEL_REF = "811"
        const val URL_GET_CHANNEL_LIST =
            "http://web-tv.example/Companion/ChannelList.json"
        const val SCREENSAVER = "screensaver"
        /**
         * The three permission request codes (253, 254, 255) are distinct, so a result callback
         * can tell them apart by number.
         */
        const val REQUEST_RECORD_AUDIO_PERMISSION = 253
        const val PERMISSION_READ_EXTERNAL_STORAGE = 254
        const val PERMISSION_WRITE_EXTERNAL_STORAGE = 255
        /**
         * The page sizes differ per search type: 60 for channels, 50 for TV and 40 otherwise.
         */
        const val SEARCH_ENGINE_CHANNEL_ITEMS_PER_PAGE = 60
        const val SEARCH_ENGINE_TV_ITEMS_PER_PAGE = 50
        const val SEARCH_ENGINE_ITEMS_PER_PAGE = 40
        const val EMAILFEEDBACK_KEY = "emailFeedback"
        const val FEEDBACK_EMAIL = "feedback@mail.example"
        const val HELP_KEY = "btnHelp"
        /**
         * Takes four %s in order: base URL, program title, channel call letter, then one extra
         * query fragment. Java's String.format throws MissingFormatArgumentException if fewer
         * arguments are given.
         */
        const val URL_GET_EPG_COVER =
            "%s/eemstb/ImageHandler.ashx?progTitle=%s&chCallLetter=%s&profile=16_9&%s&stb=retina2x&appSource=companion"
        /**
         * Takes four %s: base URL, two path parts of the cover, and one trailing query fragment.
         * The PROXYCACHE template below uses the same slots and differs only in the image suffix.
         */
        const val URL_GET_VOD_COVER_LANDSCAPE =
            "%s/MeoHandler/ImageProxy.ashx?url=6/ImageShare/Covers/%s/%s_poster_landscape.jpg&appSource=companion&stb=retina2x&%s"
        const val URL_GET_VOD_COVER_PROXYCACHE = "%s/MeoHandler/ImageProxy.ashx?url=6/ImageShare/Covers/%s/%s_poster_large.jpg&appSource=companion&stb=retina2x&%s"
        const val LAUNCH_INTENT = "LAUNCH_INTENT"
        const val EXTRA_PAIRING_MODE = "extra_pairing_mode"
        /**
         * This prefix ends with "?", and PIT_SERIESID starts directly with "p=", so the two can be
         * joined without another separator.
         */
        const val PIT_URL = "page:http://guide.example/Default.aspx?"
        /**
         * Takes five %s. Two of them sit next to each other after c=, so their values are joined
         * with no separator. The \$ escape keeps $(ch) as literal text instead of a Kotlin string
         * template.
         */
        const val PIT_SERIESID =
            "p=episode&t=%s&c=%s%s&bd=&ed=&isnow=%s&seriesid=%s&origin=MeoSearch&launchorig=companion.\$(ch)&__MPF=fh_1"
        /**
         * Takes one %s for the id. The escaped \$ leaves $(ch) in the value as written.
         */
        const val YOUTUBE_SHARE_ENDPOINT =
            "page:https://video-share.example/Video.aspx?id=%s&type=MESSAGE-WRITE&application=remote-android&version=3&ch=\$(ch)&parentcategory=RELATED&index=0"
        /**
         * PAGE_VOD_STORE and PAGE_VOD_INFO each take one %s and keep $(ch) as literal text.
         */
        const val PAGE_VOD_STORE =
            "page:http://video-store.example/video.aspx?data=%s&launchorig=companion.\$(ch)&__MPF=fh_1&issvod=false"
        const val PAGE_VOD_INFO = "page:http://video-store.example/vod.aspx?resourceid=%s&Account=00000000-0000-0000-0000-000000000000&launchorig=companion.\$(ch)&__MPF=fh_1"
        /**
         * Takes one %s for the xmlUrl, and $(acct) stays literal text. The picture template below
         * has the same slots and differs only in operationType.
         */
        const val URL_PHOTO_PLAY_SLIDESHOW =
            "page:http://play-to.example/Default.aspx?accountId=\$(acct)&operationType=slideshow&xmlUrl=%s&deviceId=\\\$(dev)&launchorig=MeoRemote.Android&type=MESSAGE-WRITE&application=remote-android&version=3"
        const val URL_PHOTO_PLAY_PICTURE =
            "page:http://play-to.example/Default.aspx?accountId=\$(acct)&operationType=picture&xmlUrl=%s&deviceId=\\\$(dev)&launchorig=MeoRemote.Android&type=MESSAGE-WRITE&application=remote-android&version=3"
        const val AUDIOREFUSED_KEY = "audiorefused"
        /**
         * Two separate retry limits: 12 in general and 3 for launching.
         */
        const val NUMBER_OF_RETRIES = 12
        const val NUMBER_OF_RETRIES_LAUNCH = 3
        const val OPEN_REMOTE_OPTIONS_KEY = "openRemoteOption"
        const val DARK_THEME = "darkTheme"
        const val OPEN_REMOTE_OPTION_DPAD_KEY = "radioButtonDPad"
        const val OPEN_REMOTE_OPTION_VOICE_KEY = "radioButtonVoice"
        const val OPEN_REMOTE_OPTION_NUMBERS_KEY = "radioButtonNumbers"

        /**
         * These strings are the keys of DEFAULT_OPEN_REMOTE_ORDER. OPEN_REMOTE_OPTION_VOICE_STRING
         * has the same value as DEFAULT_OPEN_REMOTE_OPTIONS and REMOTE_OPT_VOICE_VISIBLE_STATE.
         */
        const val OPEN_REMOTE_OPTION_VOICE_STRING = "voice"
        const val OPEN_REMOTE_OPTION_DPAD_STRING = "dpad"
        const val OPEN_REMOTE_OPTION_NUMBERS_STRING = "numbers"
        const val OPEN_REMOTE_OPTION_TURNOFF_STRING = "turnoff"
        /**
         * Resolves at compile time to "radioButtonVoice". This matches
         * DEFAULT_OPEN_REMOTE_OPTIONS, which picks voice as the default.
         */
        const val DEFAULT_OPEN_REMOTE_OPTIONS_KEY = OPEN_REMOTE_OPTION_VOICE_KEY

        const val OPEN_REMOTE_SCREEN_KEY = "openRemoteScreen"
        const val OPEN_REMOTE_INNER_SCREEN_KEY = "openRemoteScreenInfo"

        const val REMTOTE_VOICE_TIMER = 500L
        const val REMTOTE_ARROWS_TIMER = 500L
        const val REMTOTE_ZAPPING_TIMER = 750L

        const val MEO_CONNECTIVITY_CHECK_URL = "http://sharing.example/CheckSSIDMeo.html"
        /**
         * On error the refresh period drops from 5 s to 2 s, so a failing refresh is retried more
         * often.
         */
        const val DEFAULT_NETWORK_CHECK_TIMEOUT_SECONDS = 5L
        const val DEFAULT_REFRESH_PERIOD_SECONDS = 5L
        const val ERROR_REFRESH_PERIOD_SECONDS = 2L
        /**
         * 15 × 60 = 900 seconds, or fifteen minutes.
         */
        const val DEFAULT_REMOTE_CONFIG_CACHE_TIME_SECONDS = 15L * 60L
        /**
         * These filters are matched as literal text, and the parentheses are part of the string.
         */
        const val LIVE_PROGRAMS_FILTER = "(Direto)"
        const val OTHERS_PROGRAMS_FILTER = "Outros"
        /**
         * 1280 / 720 ≈ 1.7778, which matches ASPECT_RATIO_16_9. The thumbnail size 210 / 130 ≈
         * 1.615 does not have that ratio.
         */
        const val PHOTOSHARE_WIDTH = 1280
        const val PHOTOSHARE_HEIGHT = 720
        const val PHOTOSHARE_QUANTITY = -1
        const val PHOTOSHARE_THUMB_WIDTH = 210
        const val PHOTOSHARE_THUMB_HEIGHT = 130
        const val PROGRAM_GUIDE_FILTER_DAYS = 6
        const val RATING_COUNT = 20
        const val DEFAULT_OPEN_REMOTE_OPTIONS = "voice"
        const val DEFAULT_HD_SWITCH_STATE = true
        const val DEFAULT_GDPR_SWITCH_STATE = false
        const val DEFAULT_AUDIOREFUSED_STATE = false
        const val DEFAULT_PERMISSION_EVER_REQUESTED_STATE = false
        /**
         * 1000 × 60 × 60 = 3,600,000 ms, or one hour.
         */
        const val DEFAULT_IMAGE_CACHE_MS = 1000L * 60L * 60L
        /**
         * The on-demand scan allows 15 s, five seconds longer than the default 10 s scan.
         */
        const val ON_DEMAND_SCAN_TIMEOUT_SECONDS = 15
        const val DEFAULT_SCAN_TIMEOUT_SECONDS = 10
        /**
         * Both ranges start at 64, and the short range lies inside the long one, which ends at
         * 253.
         */
        const val DEFAULT_STB_DISCOVERY_IP_SHORT_RANGES = "64-72"
        const val DEFAULT_STB_DISCOVERY_IP_LONG_RANGES = "64-253"
        const val STB_PORT = 8082
        const val STB_MULTICAST = "239.255.255.250"
        const val DEFAULT_OTT_VERSION = "v9"
        const val SAVED_APP_VERSION = "saved_app_version"
        /**
         * Tab ids run from 1 to 5, and the default bottom tab is TAB_NOW_ON_TV, which is 1.
         */
        const val TAB_NOW_ON_TV = 1
        const val TAB_ZAPPING = 2
        const val TAB_REMOTE = 3
        const val TAB_DISCOVER = 4
        const val TAB_SEARCH = 5

        const val DEFAULT_SELECTED_BOTTOM_TAB_KEY = TAB_NOW_ON_TV
        /**
         * The pairing modes are distinct ints 0, 1 and 2, matched by value.
         */
        const val PAIRING_MODE_AUTOMATIC = 0
        const val PAIRING_MODE_ON_DEMAND = 1
        const val PAIRING_MODE_ON_LIST_ONLY = 2

        const val DEFAULT_VOICEONBOARDING_STATE = false
        /**
         * 0xFFFF is 65535 and 0x7FFF is 32767. Both fit in 16 bits and differ, so the two results
         * can be told apart.
         */
        const val MANUAL_IP_ACTIVITY_RESULT_CODE = 0xFFFF
        const val SETTINGS_ACTIVITY_RESULT_CODE = 0x7FFF
        const val SEARCH_TIME_MS = 500L
        /**
         * This flag supplies the voice entry's visibility in DEFAULT_OPEN_REMOTE_ORDER.
         */
        const val DEFAULT_REMOTE_OPT_VOICE_VISIBLE = true
        const val REMOTE_OPT_VOICE_VISIBLE_STATE = "voice"
        const val INTENT_MEOGO_SECTION = "section"
        const val INTENT_MEOGO_SUBSECTION = "subSection"
        /**
         * In seconds: 24600 s is 6 hours 50 minutes. The decade floor is 1930.
         */
        const val VOD_FILTER_MAX_DURATION_SEC = 24600
        const val VOD_FILTER_MIN_DECADE = 1930
        /**
         * Takes three %s: the base URL, then two values that form the logo path.
         */
        const val URL_GET_CHANNEL_LOGO =
            "%s/meohandler/ImageProxy.ashx?url=2/logos/%s/chn_%s.png&width=128"
        /**
         * Takes five %s: base, width, profile, a suffix placed right after "_transparent", and the
         * call letter.
         */
        const val URL_GET_CHANNEL_LOGO_EEM =
            "%s/eemstb/ImageHandler.ashx?width=%s&profile=%s_transparent%s&chCallLetter=%s&stb=retina2x&appSource=companion"

        const val REMOTE_ROSEBUTTON_URL = "http://rose-button.example/"
        const val REMOTE_ROSEBUTTON_SECRET = "ROSEBUTTON_SECRET_PLACEHOLDER"

        /**
         * A Double of about 1.7778. For example, a 1280-wide area at this ratio is 1280 / 1.7778 ≈
         * 720 high.
         */
        const val ASPECT_RATIO_16_9 = 16.0/9.0
        /**
         * Two Long intensities: 2 for low and 10 for normal.
         */
        const val REMOTE_VIBRATE_INTENSITY_LOW = 2L
        const val REMOTE_VIBRATE_INTENSITY_NORMAL = 10L


        /**
         * Maps each of the 13 zapping codes to its name. mapOf keeps insertion order, but that
         * order is not the display order, which comes from ZAPPING_CATEGORIES_ORDER. An unknown
         * code gives null from get().
         */
        @JvmStatic
        val thematicCategoryMap: Map<String, String> = mapOf(
            ZAPPING_CATEGORY_CODE_ALL to ZAPPING_CATEGORY_NAME_ALL, //"All channels"
            ZAPPING_CATEGORY_CODE_LIVE to ZAPPING_CATEGORY_NAME_LIVE, //"Live"
                ZAPPING_CATEGORY_CODE_MOVIES to ZAPPING_CATEGORY_NAME_MOVIES, //"Movies",
            ZAPPING_CATEGORY_CODE_SERIES to ZAPPING_CATEGORY_NAME_SERIES, //"Series",
            ZAPPING_CATEGORY_CODE_ENTERTAINMENT to ZAPPING_CATEGORY_NAME_ENTERTAINMENT, //"Entertainment",
            ZAPPING_CATEGORY_CODE_LIFESTYLE to ZAPPING_CATEGORY_NAME_LIFESTYLE, //"Lifestyle",
            ZAPPING_CATEGORY_CODE_DOCS to ZAPPING_CATEGORY_NAME_DOCS, //"Documentaries",
            ZAPPING_CATEGORY_CODE_KIDS to ZAPPING_CATEGORY_NAME_KIDS, //"Kids",
            ZAPPING_CATEGORY_CODE_SPORTS to ZAPPING_CATEGORY_NAME_SPORTS, //"Sports",
            ZAPPING_CATEGORY_CODE_MUSIC to ZAPPING_CATEGORY_NAME_MUSIC, //"Music",
            ZAPPING_CATEGORY_CODE_NEWS to ZAPPING_CATEGORY_NAME_NEWS, //"News",
            ZAPPING_CATEGORY_CODE_ADULTS to ZAPPING_CATEGORY_NAME_ADULTS, //"Adults",
            ZAPPING_CATEGORY_CODE_OTHERS to ZAPPING_CATEGORY_NAME_OTHERS //"Others"
        )


        /**
         * Membership uses contains on exact, case-sensitive strings. "ALL" equals
         * ZAPPING_SOURCE_ALL.
         */
        @JvmStatic
        val ZAPPING_CATEGORIES_SOURCE_FILTER = setOf("ALL", "TV_VOD")

        // table to define the categories order:
        @JvmStatic
        val ZAPPING_CATEGORIES_ORDER = listOf(
            ZAPPING_CATEGORY_CODE_ALL, //"All channels"
            ZAPPING_CATEGORY_CODE_LIVE, //"Live"
            ZAPPING_CATEGORY_CODE_MOVIES, //"Movies",
            ZAPPING_CATEGORY_CODE_SERIES, //"Series",
            ZAPPING_CATEGORY_CODE_KIDS, //"Kids",
            ZAPPING_CATEGORY_CODE_SPORTS, //"Sports",
            ZAPPING_CATEGORY_CODE_DOCS, //"Documentaries",
            ZAPPING_CATEGORY_CODE_ENTERTAINMENT, //"Entertainment",
            ZAPPING_CATEGORY_CODE_LIFESTYLE, //"Lifestyle",
            ZAPPING_CATEGORY_CODE_NEWS, //"News",
            ZAPPING_CATEGORY_CODE_MUSIC, //"Music",
            ZAPPING_CATEGORY_CODE_ADULTS, //"Adults",
            ZAPPING_CATEGORY_CODE_OTHERS //"Others"
        )
            .withIndex()
            .associateBy({ it.value }, { it.index })

        /**
         * Like ZAPPING_CATEGORIES_ORDER (ALL→0, LIVE→1 … OTHERS→12), withIndex().associateBy maps
         * each code to its list position: MV→0, Series→1, Kids→2, Docs→3, Entertainment→4,
         * Lifestyle→5. A code missing from the list gives null, so callers must place unlisted
         * codes themselves.
         */
        @JvmStatic
        val DISCOVER_TV_SHOWS_CATEGORIES_ORDER = listOf(
            DISCOVER_CATEGORY_MOVIES_UICODE, //VOD
            ZAPPING_CATEGORY_CODE_SERIES, //"Series"
            ZAPPING_CATEGORY_CODE_KIDS, //"Kids"
            ZAPPING_CATEGORY_CODE_DOCS, //"Documentaries"
            ZAPPING_CATEGORY_CODE_ENTERTAINMENT, //"Entertainment",
            ZAPPING_CATEGORY_CODE_LIFESTYLE
        )
            .withIndex()
            .associateBy({ it.value }, { it.index })

        /**
         * Has 21 entries, so the positions run from 0 (the movies UI code) to 20 (western).
         * DISCOVER_CATEGORY_ALL_MOVIES_CODE is not in the list and looks up as null. If a code
         * appeared twice, associateBy would keep its last index.
         */
        @JvmStatic
        val DISCOVER_VODS_CATEGORIES_ORDER = listOf(
            DISCOVER_CATEGORY_MOVIES_UICODE, //"All movies"
            DISCOVER_CATEGORY_ACTION_CODE,
            DISCOVER_CATEGORY_COMEDY_CODE,
            DISCOVER_CATEGORY_DRAMA_CODE,
            DISCOVER_CATEGORY_SUSPENSE_CODE,
            DISCOVER_CATEGORY_HORROR_CODE,
            DISCOVER_CATEGORY_ROMANCE_CODE,
            DISCOVER_CATEGORY_CRIME_CODE,
            DISCOVER_CATEGORY_MISTERY_CODE,
            DISCOVER_CATEGORY_ANIMATION_CODE,
            DISCOVER_CATEGORY_FAMILY_CODE,
            DISCOVER_CATEGORY_ADVENTURE_CODE,
            DISCOVER_CATEGORY_SCIFI_CODE,
            DISCOVER_CATEGORY_FANTASY_CODE,
            DISCOVER_CATEGORY_HISTORIC_CODE,
            DISCOVER_CATEGORY_BIOGRAPHY_CODE,
            DISCOVER_CATEGORY_WAR_CODE,
            DISCOVER_CATEGORY_DOCUMENTARY_CODE,
            DISCOVER_CATEGORY_SPORTS_CODE,
            DISCOVER_CATEGORY_MUSICAL_CODE,
            DISCOVER_CATEGORY_WESTERN_CODE
        )
            .withIndex()
            .associateBy({ it.value }, { it.index })

// SSIDs of networks to be ignored
        @JvmStatic
        val WIFI_SSIDS_BLACKLIST = listOf("MEO-WiFi", "MEO-WiFi-Premium")

        /**
         * mapOf keeps insertion order: voice, dpad, numbers, turnoff. Each option maps to whether
         * it is visible, and only voice takes its value from DEFAULT_REMOTE_OPT_VOICE_VISIBLE.
         */
        @JvmStatic
        val DEFAULT_OPEN_REMOTE_ORDER = mapOf<String, Boolean>(
            OPEN_REMOTE_OPTION_VOICE_STRING to DEFAULT_REMOTE_OPT_VOICE_VISIBLE,
            OPEN_REMOTE_OPTION_DPAD_STRING to true,
            OPEN_REMOTE_OPTION_NUMBERS_STRING to true,
            OPEN_REMOTE_OPTION_TURNOFF_STRING to true
        )
    }
}
