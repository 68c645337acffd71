/*
 * Declares one singleton that holds the app's tunable settings. Each setting is a typed property
 * delegated to an int, long, boolean or string provider inherited from EasyFRC, given a literal
 * argument. A few getters derive lists or flags by splitting semicolon-separated strings. The init
 * block runs once, when the object is first touched; it passes the cache time setting to
 * setCacheExpirationSeconds and logs the object.
 */
package com.belridex.companion.data.remote.configs

import com.belridex.companion.util.EasyFRC
import timber.log.Timber

object RemoteConfigs : EasyFRC(false) {

    /**
     * The init block at the bottom reads this value, so it must stay declared above that block.
     */
    val remote_config_cache_time_seconds by long(900)

    val domestic_network_check_flag by boolean(true)
    val domestic_network_check_url by string("http://sharing.iptv.example/CheckSSIDMeo.html")
    val domestic_network_check_timeout_seconds by long(5)

    val searchengine_url by string("http://proxysearch.example")
    val searchengine_item_count by int(40)
    val searchengine_item_count_tv by int(50)
    val searchengine_item_count_ch by int(60)

    val feedback_email by string("remote@mail.example")

    val channels_list_url by string("http://webott.example/Companion/ChannelList.json")

    val ott_url by string("http://ott.example")
    val ott_version by string("v9")
    val proxycache_url by string("http://proxycache.iptv.example:8080")
    val cdn_images_url by string("http://cdn-images.example")
    /**
     * 1000 * 60 * 60 = 3,600,000, which is one hour only if the reader treats the value as
     * milliseconds.
     */
    val image_cache_time by long(1000 * 60 * 60) //1h

    // discovery
    val stb_discovery_first_search_timeout_secs by int(10)
    val stb_discovery_search_again_timeout_secs by int(15)
    val stb_refresh_time_seconds by long(5)
    /**
     * Each range is kept as a single "first-last" text, for example 64 to 253, rather than as two
     * numbers.
     */
    val stb_discovery_ip_long_range by string("64-253")
    val stb_discovery_ip_short_range by string("64-72")

    val hd_switch_default_state by boolean(true)

    val rating_count by int(20)

    val rms_url by string("http://rms.example")

    /**
     * In Kotlin source, \$ keeps $(acct) literal instead of starting a template, and \\\$ yields a
     * backslash followed by $(dev). The only %s is the xmlUrl value, which a format call fills in.
     */
    val photo_url_picture by string("page:http://playto.iptv.example/Default.aspx?accountId=\$(acct)&operationType=picture&xmlUrl=%s&deviceId=\\\$(dev)&launchorig=MeoRemote.Android&type=MESSAGE-WRITE&application=remote-android&version=3")
    val photo_url_slideshow by string("page:http://playto.iptv.example/Default.aspx?accountId=\$(acct)&operationType=slideshow&xmlUrl=%s&deviceId=\\\$(dev)&launchorig=MeoRemote.Android&type=MESSAGE-WRITE&application=remote-android&version=3")
    val photo_quantity by int(-1)
    @JvmStatic
    val photo_width by int(1280)
    @JvmStatic
    val photo_height by int(720)
    @JvmStatic
    val photo_thumb_width by int(210)
    @JvmStatic
    val photo_thumb_height by int(130)
    val youtube_share_endpoint by string("page:https://youtube.iptv.example/Video.aspx?id=%s&type=MESSAGE-WRITE&application=remote-android&version=3&ch=\$(ch)&parentcategory=RELATED&index=0")

    val pit_url by string("page:http://pit.iptv.example/Default.aspx?")
    /**
     * Five %s slots are filled in order: t, the two values joined after c=, isnow and seriesid.
     */
    val pit_seriesId by string("p=episode&t=%s&c=%s%s&bd=&ed=&isnow=%s&seriesid=%s&origin=MeoSearch&launchorig=companion.\$(ch)&__MPF=fh_1")
    val page_vod_store by string("page:http://vodstore.iptv.example/video.aspx?data=%s&launchorig=companion.\$(ch)&__MPF=fh_1&issvod=false")
    val page_vod_info by string("page:http://vodstore.iptv.example/vod.aspx?resourceid=%s&Account=00000000-0000-0000-0000-000000000000&launchorig=companion.\$(ch)&__MPF=fh_1")

    // voice
    val voice_enabled by string("")
    val voice_force_disable by string("")
    val voice_force_update by string("")
    /**
     * Treats the value as a semicolon-separated list and is true only when one entry equals 4.3.1
     * exactly. For example, 4.2.0;4.3.1 gives true, while 4.3.10 gives false.
     */
    val isVoiceForceUpdate get() = voice_force_update?.split(";")?.contains("4.3.1")!!
    val isVoiceForceDisable get() = voice_force_disable?.split(";")?.contains("4.3.1")!!
    /**
     * Computed only from the two force lists above: voice is on unless either list names 4.3.1.
     */
    val isVoiceEnabled get() = !isVoiceForceDisable && !isVoiceForceUpdate
    val voice_api_address by string("http://voicewebapi.iptv.example/")
    val voice_app_address by string("http://voicepf.iptv.example/")
    val voice_token_address by string("http://voicepf.iptv.example/")
    val voice_api_endpoint by string("api/v1/TvInterface/Nlp")
    val voice_app_endpoint by string("ASR.aspx?__MPFLayer=4/15")
    val voice_token_endpoint by string("AccessTokens.aspx?__MPFLayer=4/20_sw_0")
    val voice_api_key by string("ApiKey YOUR_VOICE_API_KEY")
    val voice_app_listening_cmd by string("op=event&event=sendvc?msg={'action':'listening'}")
    val voice_app_stoplistening_cmd by string("op=event&event=sendvc?msg={'action':'stopListening'}")
    val voice_app_personspeaking_cmd by string("op=event&event=sendvc?msg={'action':'personSpeaking'}")
    val voice_app_sendinganalysis_cmd by string("op=event&event=sendvc?msg={'action':'sendingSentenceForAnalysis'}")
    val voice_app_presenttextfmt_cmd by string("op=event&event=sendvc?msg={'action':'presentText','value': '\"%s\"'}")
    val voice_app_intentprocessed_cmd by string("op=event&event=sendvc?msg={'action':'intentProcessed','value':'%s','isFallback':'True'}")
    val voice_app_intentprocessed_msg by string("\uF100Em atualização... por favor, tente mais tarde\uF101")
    val voice_app_id by string("meo:voiceApp")
    val bot_school_va by string("MEO_Remote")
    val voice_button_cancel_text by string("Em que posso ajudar?")
    val voice_token_expire_seconds by int(15)
    val voice_oauth_expire_seconds by int(1)
    val voice_token_refresh_seconds by long(5)
    val voice_token_fast_refresh_seconds by long(1)
    val voice_token_retries by int(5)
    val voice_message_milliseconds by int(5000)
    val voice_end_milliseconds by long(500)
    val voice_contexts by string("")
    val voice_profanity_filter by boolean(true)
    val voice_language_code by string("pt-PT")
    val voice_sample_rate by int(16000)
    val voice_model by string("default")
    val voice_encoding by int(1)
    val voice_handsfree_timeout by int(5000)

    val voice_tips_address by string("http://voicewebapi.iptv.example/")
    val voice_tips_endpoint by string("api/v1/tips")

    val voice_help_address by string("http://voicewebapi.iptv.example/")
    val voice_help_endpoint by string("api/v1/help/generic")
    val voice_help_wait_timer by int(1000)

    val zapping_thematics_hide by string("MSEPGC_Adults")
    /**
     * Being a function, it re-splits on every call; the default MSEPGC_Adults yields a one-entry
     * list.
     */
    fun getDisabledZappingThematics() = zapping_thematics_hide?.split(";")

    val discover_thematics_hide by string("MSEPGC_Adults")
    /**
     * Same split as above, recomputed on each read rather than stored.
     */
    val disabledDiscoverThematics get() = discover_thematics_hide?.split(";")

    // runs after all delegates above are set up
    init {
        // Kotlin runs initializers in textual order, so moving this block above the cache time
        // property would read that delegate before it exists.
        setCacheExpirationSeconds(remote_config_cache_time_seconds)
        // The string template calls the object's toString, so the logged text is whatever EasyFRC
        // or Any produces.
        Timber.d("RemoteConfigs: ${this@RemoteConfigs}")
    }
}
