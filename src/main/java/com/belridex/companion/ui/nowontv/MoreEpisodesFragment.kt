/*
 * Lists the other episodes of the series on the box, read from currentProgramMoreEpisodes of the
 * RemoteViewModel shared at activity level. Views and the adapter are built in onCreateView;
 * observation starts in onActivityCreated. Each resource status sets the progress bar, list and
 * empty text through setViewStatus. There is no series input here: whatever the shared view model
 * emits is shown.
 */
package com.belridex.companion.ui.nowontv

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
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * More-episodes page of the now-on-TV screen: the other episodes of the series on the box. A tap
 * opens the episode's info page.
 */
class MoreEpisodesFragment : BaseFragment() {

    private lateinit var viewModel: RemoteViewModel

    private lateinit var episodesList: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var episodesAdapter: MoreEpisodesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_more_episodes, container, false)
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
        // Uses the activity as owner, so the data is shared with the activity's other fragments.
        // It needs an attached activity, or the !! throws.
        viewModel = viewModelProvider.get(activity!!, RemoteViewModel::class.java)

        viewModel.currentProgramMoreEpisodes.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("currentProgramMoreEpisodes: $it")
                    val episodes = it.data?.programsList ?: mutableListOf()
                    // An empty success keeps the old items in the adapter but hides the list and
                    // shows the empty text.
                    if (episodes.isNotEmpty()) episodesAdapter.swapData(episodes)
                    setViewStatus(false, episodes.isNotEmpty())
                }
                Status.ERROR -> {
                    Timber.d("currentProgramMoreEpisodes error: ${it.message}")
                    // An error always ends in the empty text, even if episodes were shown before.
                    setViewStatus(false, false)
                }
                // A reload with episodes already present keeps the list visible under the progress
                // bar.
                Status.LOADING -> setViewStatus(true, episodesAdapter.itemCount > 0)
                else -> {}
            }
        })
    }

    /**
     * Loading without data shows only the progress bar and leaves the list and empty text as they
     * were.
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

    companion object {
        @JvmStatic
        fun newInstance(): MoreEpisodesFragment {
            return MoreEpisodesFragment()
        }
    }
}
