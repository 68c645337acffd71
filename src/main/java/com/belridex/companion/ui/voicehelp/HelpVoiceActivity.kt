/*
 * Shows a list of voice help phrases and, when one is tapped, plays that phrase to the set-top box
 * as if it had been spoken. The list is built from the view model's help data into two parallel
 * lists, one of texts and one of title flags, and both are handed to the adapter together. When
 * the help data fails to load, a bundled string array is used instead. A tap sets a flag, asks the
 * view model to retry the running-apps query, sends a timed series of voice commands and passes
 * the phrase on as speech text. The running-apps observer then opens the voice app if it is not
 * already open, and the text observer schedules each command that comes back after its own delay.
 */
package com.belridex.companion.ui.voicehelp

import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.VibrateUtil
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import timber.log.Timber

class HelpVoiceActivity : BaseActivity() {
    private val viewModel: RemoteViewModel by lazy {
        viewModelProvider.get(this, RemoteViewModel::class.java)
    }

    /**
     * Parallel to listOfTitle: index i in both lists describes the same row, so every add to one
     * needs a matching add to the other, and clean() empties both.
     */
    private var listOfCmd: MutableList<String> = mutableListOf()
    private var listOfTitle: MutableList<Boolean> = mutableListOf()

    /**
     * Set only on a tap and never reset here, so running-apps updates that arrive before any tap
     * only record the current app and never open the voice app.
     */
    private var onCmdClick: Boolean = false

    // Views
    private lateinit var adapter: HelpVoiceAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView


    // Lifecycle Callback
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_voice)

        val toolbar = findViewById<Toolbar>(R.id.topToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close_dark)

        progressBar = findViewById(R.id.loadingBar)

        recyclerView = findViewById<RecyclerView>(R.id.helpList).apply {
            layoutManager = LinearLayoutManager(this@HelpVoiceActivity)
            itemAnimator = null
        }

        adapter =
            HelpVoiceAdapter { cmd ->
                onCommandClickListener(cmd)
            }
        recyclerView.adapter = adapter

        // These lock flags are read once, when the activity is created.
        adapter.setVerificationLocks(
            RemoteConfigs.isVoiceForceUpdate,
            RemoteConfigs.isVoiceForceDisable,
            viewModel.mPermissionToRecord,
            viewModel.isVoiceStbEnabled
        )

        initObservations()
    }

    private fun initObservations() {
        // Drops any earlier textToStb observers of this activity before adding the one below, so a
        // second registration cannot make each returned command run twice.
        viewModel.textToStb.removeObservers(this)

        viewModel.currentStbAppsVoice.observe(this, { response ->
            when (response?.status) {
                Status.SUCCESS -> {
                    Timber.d("CurrentStbAppsVoice :: success")
                    response.data?.let { apps ->
                        // Inverted map: layer -> app id
                        val stbAppMap = apps.data?.let { data ->
                            data.entries.associateBy({ it.value }, { it.key })
                        }
                        // Layer "0" is treated as the main layer, and only ids starting with
                        // "meo:" are kept. For example, {"meo:guide": "0"} inverts to {"0":
                        // "meo:guide"}, giving "meo:guide"; any other id gives "". If two apps
                        // share a layer, associateBy keeps the later entry.
                        val appInMainLayer = stbAppMap?.get("0")
                        viewModel.stbCurrentOpenApp = if (appInMainLayer?.startsWith("meo:") == true) {
                            stbAppMap?.get("0") ?: ""
                        } else ""

                        // open app
                        if (onCmdClick && !apps.isAppOpened(RemoteConfigs.voice_app_id ?: "meo:voiceApp")) {
                            Timber.d("CurrentStbAppsVoice :: App not open, sending command to open...")
                            Timber.d("CurrentStbAppsVoice :: Current open app = ${viewModel.stbCurrentOpenApp}")

                            viewModel.openApp(
                                "page:${RemoteConfigs.voice_app_address + RemoteConfigs.voice_app_endpoint}&appInMainLayer=${viewModel.stbCurrentOpenApp}"
                            )
                        }
                    }
                }
                Status.ERROR -> Timber.d("CurrentStbAppsVoice :: Error while getting current STB Apps")
            }
        })

        viewModel.textToStb.observe(this, EventObserver { response ->
            if (!CompanionApp.hasEverSpoken) {
                CompanionApp.hasEverSpoken = true
            }

            when (response.status) {
                Status.SUCCESS -> {
                    Timber.d("Voice :: Success sending text and receiving commands from voice api")
                    response.data?.forEach { voiceResponse ->
                        val commandTimer = Timer("SettingUp", false)
                        commandTimer.schedule(
                            object : TimerTask() {
                                override fun run() {
                                    try {
                                        Timber.d("Voice :: Executing ${voiceResponse.command} with delay ${voiceResponse.delay}")
                                        viewModel.voiceCommand(voiceResponse.command)
                                    } finally {
                                        commandTimer.cancel()
                                    }
                                }
                            },
                            voiceResponse.delay
                        )
                    }
                }
                Status.ERROR -> {
                    Timber.d("Voice :: Error sending text to voice api")
                    // On failure, the configured message is Base64-encoded without line breaks and
                    // put into the %s of the intent-processed command, which carries a fallback
                    // flag.
                    viewModel.voiceCommand(
                        String.format(RemoteConfigs.voice_app_intentprocessed_cmd ?: "op=event&event=sendvc?msg={'action':'intentProcessed','value':'%s','isFallback':'True'}", Base64.encodeToString(RemoteConfigs.voice_app_intentprocessed_msg?.toByteArray(), Base64.NO_WRAP))
                    )
                }
            }
        })

        viewModel.helpValue.observe(this, { response ->
            when (response?.status) {
                Status.LOADING -> {
                    Timber.d("HelpValue :: loading help info...")
                    progressBar.visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    Timber.d("HelpValue :: help info success!")
                    response.data?.let { data ->
                        data.forEach { help ->
                            if (!listOfCmd.contains(help.title)) {
                                listOfCmd.add(help.title)
                                listOfTitle.add(true)
                            }
                            help.sentences.forEach { sentence->
                                if (!listOfCmd.contains(sentence)){
                                    listOfCmd.add(sentence)
                                    listOfTitle.add(false)
                                }
                            }
                        }
                        progressBar.visibility = View.GONE
                        adapter.setData(listOfCmd, listOfTitle)
                    }
                }
                Status.ERROR -> {
                    Timber.d("HelpValue :: using preconfig help strings")
                    // Clearing first is required because populateList replaces listOfCmd but only
                    // appends to listOfTitle; without it, the title flags would no longer line up
                    // with the texts.
                    clean()
                    populateList()
                    progressBar.visibility = View.GONE
                    adapter.setData(listOfCmd, listOfTitle)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            clean()
            finish()
        }
        // The home press still goes to super after finish().
        return super.onOptionsItemSelected(item)
    }

    /**
     * Listener executed whenever item of the list is clicked
     * When pressed, simulate the command was heard by the microphone
     */
    private fun onCommandClickListener(cmd: String) {
        onCmdClick = true
        viewModel.setRetryAppsVoice()
        // The same wait in milliseconds is used for all three timers below, so those three events
        // fire at about the same moment with no fixed order between them. Only the listening event
        // is sent at once.
        val timer = RemoteConfigs.voice_help_wait_timer.toLong()
        Timber.d("wait timer is $timer")
        viewModel.voiceCommand(RemoteConfigs.voice_app_listening_cmd ?: "op=event&event=sendvc?msg={'action':'listening'}")
        Timer("personSpeaking", false).schedule(timer) {
            viewModel.voiceCommand(RemoteConfigs.voice_app_personspeaking_cmd ?: "op=event&event=sendvc?msg={'action':'personSpeaking'}")
        }
        Timer("presentText", false).schedule(timer) {
            viewModel.voiceCommand(String.format(RemoteConfigs.voice_app_presenttextfmt_cmd ?: "op=event&event=sendvc?msg={'action':'presentText','value': '\"%s\"'}",
                    Base64.encodeToString(("\"" + cmd + "\"").toByteArray(), Base64.NO_WRAP)))
        }
        // The vibration runs right away, before any of the scheduled timers fire.
        VibrateUtil.vibrate(this, 10)
        Timer("sendAnalysis", false).schedule(timer) {
            viewModel.voiceCommand(RemoteConfigs.voice_app_sendinganalysis_cmd ?: "op=event&event=sendvc?msg={'action':'sendingSentenceForAnalysis'}")
        }
        viewModel.setSpeechText(cmd)

        Timber.d("Command = $cmd")
    }

    /**
     * Fills the lists with the preconfigured help strings, marking the section titles
     */
    private fun populateList(){
        // Rows whose text exactly equals one of these three section strings are flagged as titles.
        var zappingTitle = getString(R.string.zapping_suggestions)
        var musicTitle = getString(R.string.music_suggestions)
        var utilityTitle = getString(R.string.utility_suggestions)

        val list = resources.getStringArray(R.array.help)

        // The list is replaced with a fresh copy of the array, while flags are appended to the
        // existing listOfTitle, so callers must empty listOfTitle first.
        listOfCmd = list.toMutableList()
        listOfCmd.forEach { helpValue ->
            if(helpValue == zappingTitle || helpValue == musicTitle || helpValue == utilityTitle)
                listOfTitle.add(true)
            else
                listOfTitle.add(false)
        }
    }

    /**
     * Clears the help lists
     */
    private fun clean(){
        listOfCmd.clear()
        listOfTitle.clear()
    }

    /**
     * Clears the help lists when the activity is paused
     */
    override fun onPause() {
        super.onPause()
        // The lists are emptied on pause, but setData is not called here, so after resuming they
        // fill again only when helpValue emits.
        clean()
    }
}
