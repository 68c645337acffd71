/*
 * Shows every channel in a three-column grid fed by the channels LiveData of ChannelsAllViewModel.
 * onCreateView builds the views, grid and adapter. onActivityCreated then gets the view model and
 * starts observing, so views exist before any resource arrives. Each resource status becomes a
 * visibility state of the progress bar, the list and the empty text through setViewStatus. The
 * title is read back from the arguments written by newInstance.
 */
package com.belridex.companion.ui.discover.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * Every live channel as a grid of logos under a counter header. A tap opens the channel's program
 * guide.
 */
class ChannelsAllFragment : BaseFragment() {

    companion object {
        private const val SPAN_COUNT = 3
        private const val ARGS_TITLE = "arg_title"

        @JvmStatic
        fun newInstance(title: String): ChannelsAllFragment {
            return ChannelsAllFragment().apply {
                arguments = Bundle().apply { putString(ARGS_TITLE, title) }
            }
        }
    }

    private lateinit var viewModel: ChannelsAllViewModel

    private lateinit var channelsList: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar

    /**
     * Created with the fragment, before any view exists. A tap logs an analytics event tagged with
     * the call letter, then opens that channel's program guide.
     */
    private val channelsAdapter = ChannelsAllAdapter { callLetter ->
        firebaseLogEvent("ExploreAllChannels_Channel_$callLetter")
        fragmentNavigation.launchProgramGuideFragment(callLetter)
    }

    /**
     * Falls back to an empty title when the fragment was made without newInstance's arguments.
     */
    override fun getTitle(): String {
        return arguments?.getString(ARGS_TITLE) ?: ""
    }

    override fun getTabsType(): TabsType = TabsType.NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_channels_all, container, false)
        tvEmpty = root.findViewById(R.id.tvEmpty)
        pbLoading = root.findViewById(R.id.pbLoading)
        channelsList = root.findViewById(R.id.recyclerView)

        // The header at position 0 spans the whole row; every logo takes one column.
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position == 0) SPAN_COUNT else 1
        }
        channelsList.layoutManager = layoutManager
        channelsList.adapter = channelsAdapter
        // The spacing decoration is given the same span count as the layout manager, so its column
        // math matches the grid.
        channelsList.addItemDecoration(GridSpacingItemDecoration(SPAN_COUNT, resources.getDimensionPixelSize(R.dimen.grid_layout_margin), true))
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = viewModelProvider.get(this, ChannelsAllViewModel::class.java)

        viewModel.channels.observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    val channels = resource.data ?: emptyList()
                    // Clearing before adding replaces the list on each success, so a repeated
                    // emission does not duplicate channels. The stored total is what later ERROR
                    // and LOADING states check to decide whether data is still on screen.
                    channelsAdapter.clearData()
                    channelsAdapter.addData(channels)
                    channelsAdapter.setTotalItems(channels.size)
                    setViewStatus(false, channels.isNotEmpty())
                }
                Status.ERROR -> {
                    Timber.d("channels error: ${resource.message}")
                    // An error keeps the last loaded channels on screen if there are any; only
                    // with none is the empty text shown.
                    setViewStatus(false, channelsAdapter.getTotalItems() > 0)
                }
                // While loading again, an already filled list stays visible under the progress
                // bar.
                Status.LOADING -> setViewStatus(true, channelsAdapter.getTotalItems() > 0)
                else -> {}
            }
        })
    }

    /**
     * Loading without data changes only the progress bar. For example, (true, false) shows the bar
     * and leaves the list and empty text as they were, so the empty text cannot flash during a
     * first load.
     */
    private fun setViewStatus(loading: Boolean, hasData: Boolean) {
        if (loading) pbLoading.visible() else pbLoading.gone()
        if (hasData) {
            tvEmpty.gone()
            channelsList.visible()
        } else if (!loading) {
            channelsList.gone()
            tvEmpty.visible()
        }
    }
}
