/*
 * Sends what is typed in a search box to a set-top box as remote key presses, while also filtering
 * a local channel list so matching channels can be tapped. Each text change becomes character
 * keys, a clear key when the box empties, or a back key when the text gets shorter, and the same
 * text is then passed to the adapter's filter. Enter and the editor action codes send a select
 * key. The view model supplies the channel list to the adapter and the current box to target, and
 * tapping a result asks the view model to tune that channel.
 */
package com.belridex.companion.ui.remote

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import timber.log.Timber

class RemoteKeyboardActivity : BaseActivity() {

    /**
     * Resolved on first access rather than when the activity is constructed.
     */
    private val viewModel: RemoteViewModel by lazy {
        viewModelProvider.get(this, RemoteViewModel::class.java)
    }

    /**
     * Length of the box text after the previous change, compared with the new length to detect
     * deletions.
     */
    private var charTotal: Int = 0
    lateinit var channelsAdapter: RemoteKeyboardSearchResultsAdapter
    lateinit var tvHint: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_keyboard)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close)

        tvHint = findViewById(R.id.tvHint)

        // The second callback receives whether the filter published any results: the hint is
        // hidden when there are results and shown when the list is empty.
        channelsAdapter = RemoteKeyboardSearchResultsAdapter(::onChannelClickListener, {
            tvHint.visibility = if (it) View.GONE else View.VISIBLE
        })
        findViewById<RecyclerView>(R.id.searchResultsList).adapter = channelsAdapter

        findViewById<AppCompatEditText>(R.id.edtSearchBox).requestFocus()

        findViewById<AppCompatEditText>(R.id.edtSearchBox).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Timber.d("onTextChanged :: s: <$s>,  start: $start, before: $before, count: $count")
                // For typed characters, start + before points at the first new one. Appending "c"
                // to "ab" gives start 2 and before 0, so s[2] is sent; a paste of "cd" sends both.
                // A deletion ("abc" to "ab": start 2, before 1) lands past the end and sends
                // nothing here.
                if (s != null && start + before in 0..(s.length - 1)) {
                    for (index in start + before until start + count) {
                        sendKey(s[index].toString())
                    }
                } else if (s?.length == 0) {
                    sendKey(RemoteKey.KEY_CLEAR.value)
                }

                // Text got shorter: forward a delete to the box
                if (charTotal > s!!.length) {
                    sendKey(RemoteKey.KEY_BACK.value)
                }

                // Updated only after the comparison above, so the next change is measured against
                // this length.
                charTotal = s.length

                // Runs on every change, even when no key was sent, so the list follows the box
                // exactly.
                channelsAdapter.filter.filter(s)
            }
        })

        // Every branch returns false, so the edit text still handles the key itself. Enter counts
        // only on ACTION_DOWN, so one press sends a single select.
        findViewById<AppCompatEditText>(R.id.edtSearchBox).setOnKeyListener { v, keyCode, event ->
            when {
                keyCode == EditorInfo.IME_ACTION_DONE -> {
                    sendKey(RemoteKey.KEY_SELECT.value)
                    false
                }
                keyCode == EditorInfo.IME_ACTION_SEARCH -> {
                    sendKey(RemoteKey.KEY_SELECT.value)
                    false
                }
                (event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) -> {
                    sendKey(RemoteKey.KEY_SELECT.value)
                    false
                }
                else -> false
            }
        }

        initObservations()
    }

    /**
     * Channels without a call letter are ignored, and the tune result callback does nothing.
     */
    private fun onChannelClickListener(channel: Channel) {
        channel.callLetter?.let { callLetter ->
            viewModel.tuneChannelByCallLetter(callLetter, {})
        }
    }

    /**
     * All key presses from this screen pass through here; an empty key is logged but not forwarded
     * to the view model.
     */
    fun sendKey(key: String) {
        Timber.d("sendKey :: key:<$key>")
        if (key.isNotEmpty()) {
            viewModel.sendRemoteKey(key)
        }
    }

    fun initObservations() {
        // Only SUCCESS with data replaces the adapter's full list. ERROR and COMPLETE are only
        // logged and leave the previous list in place.
        val channelListObserver = Observer<Resource<List<Channel>>> {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("channelList: $it")
                    it.data?.let { channels ->
                        channelsAdapter.swapData(channels)
                    }
                }
                Status.ERROR -> {
                    Timber.d("error channelList: ${it?.message}")
                }
                Status.COMPLETE -> {
                    Timber.d("channelList complete")
                }
            }
        }
        viewModel.liveChannels.observe(this, channelListObserver)

        // On success, the found box becomes the view model's target. On error, the target is
        // cleared and the no-connectivity screen is launched.
        viewModel.currentStb.observe(this, EventObserver {
            when (it.status) {
                Status.SUCCESS -> {
                    Timber.d("currentStb: $it")
                    viewModel.setStb(it.data)
                }
                Status.ERROR -> {
                    Timber.d(" currentStb not found")
                    viewModel.setStb(null)
                    launchNoConnectivity()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close icon set in onCreate finishes the screen, and the item is still passed to
        // super afterwards.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On connect, the gateway MAC is passed to the view model, with null becoming an empty string.
     * Only a disconnect falls through to the base handling.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, gatewayMacAddress: String?) {
        if (isConnected) {
            setConnected(true)
            viewModel.setCurrentGateway(gatewayMacAddress.orEmpty())
        } else {
            super.onNetworkConnectionChanged(isConnected, gatewayMacAddress)
        }
    }
}
