/*
 * Lists the other episodes of a series, read from currentProgramMoreEpisodes of an
 * InfoPageViewModel fetched with this fragment as owner. The series program comes in through
 * currentContentSeriesId, which may be set before onActivityCreated. The setter forwards it only
 * once the view model exists, and onActivityCreated replays the stored value, so either order
 * reaches the view model. Each resource status then drives the progress bar, list and empty text
 * through setViewStatus.
 */
package com.belridex.companion.ui.infopage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.nowontv.MoreEpisodesAdapter
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * More-episodes page of the info page: the other episodes of the program's series. The program
 * may be set before the view model exists; it is applied then.
 */
class InfoPageMoreEpisodesFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = InfoPageMoreEpisodesFragment()
    }

    private lateinit var viewModel: InfoPageViewModel

    private lateinit var episodesList: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var episodesAdapter: MoreEpisodesAdapter

    /**
     * Holds the whole Program despite the name. The setter passes every value, null included, to
     * the view model.
     */
    var currentContentSeriesId: Program? = null
        set(value) {
            field = value
            // The check keeps the setter from reading the lateinit view model before
            // onActivityCreated, which would throw.
            if (::viewModel.isInitialized) viewModel.setCurrentProgramSeriesId(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_info_page_more_episodes, container, false)
        tvEmpty = root.findViewById(R.id.tvEmpty)
        pbLoading = root.findViewById(R.id.pbLoading)
        episodesList = root.findViewById(R.id.recyclerView)
        // A tap opens the tapped episode's info page with the content type the adapter reports.
        episodesAdapter = MoreEpisodesAdapter { program, contentType ->
            fragmentNavigation.openInfoFragment(program, contentType)
        }
        episodesList.layoutManager = LinearLayoutManager(context)
        episodesList.adapter = episodesAdapter
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = viewModelProvider.get(this, InfoPageViewModel::class.java)
        currentContentSeriesId?.let { viewModel.setCurrentProgramSeriesId(it) }
        // A program outside a series has no episodes to load.
        if (currentContentSeriesId == null) setViewStatus(false, false)

        viewModel.currentProgramMoreEpisodes.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    val episodes = it.data?.programsList ?: mutableListOf()
                    // An empty success leaves the old items in the adapter but hides the list in
                    // favour of the empty text.
                    if (episodes.isNotEmpty()) episodesAdapter.swapData(episodes)
                    setViewStatus(false, episodes.isNotEmpty())
                }
                Status.ERROR -> {
                    Timber.d("currentProgramMoreEpisodes error: ${it.message}")
                    setViewStatus(false, false)
                }
                // When a reload starts with episodes already shown, the list stays visible under
                // the progress bar.
                Status.LOADING -> setViewStatus(true, episodesAdapter.itemCount > 0)
                else -> {}
            }
        })
    }

    /**
     * Loading without data shows only the progress bar and leaves the list and empty text
     * untouched.
     */
    private fun setViewStatus(loading: Boolean, hasData: Boolean) {
        if (loading) pbLoading.visible() else pbLoading.gone()
        if (hasData) {
            tvEmpty.gone()
            episodesList.visible()
        } else if (!loading) {
            episodesList.gone()
            tvEmpty.visible()
        }
    }
}
