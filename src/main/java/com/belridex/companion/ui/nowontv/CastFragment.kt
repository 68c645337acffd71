/*
 * Lists cast names from the RemoteViewModel shared at activity level. Two streams feed it:
 * currentVodCast gives actor lists, and currentProgramInfo gives the first program's
 * comma-separated participants. Both end in setCast, which either swaps the list into the adapter
 * or shows the error text. setCast is public, so a list can also be pushed in from outside these
 * observers.
 */
package com.belridex.companion.ui.nowontv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * Cast page of the now-on-TV screen: the actors of the VOD on the box, or the participants of the
 * program on the box. Whichever source emits last decides what is shown.
 */
class CastFragment : BaseFragment() {

    private lateinit var viewModel: RemoteViewModel

    private lateinit var tvErrorMessage: TextView
    private lateinit var castList: RecyclerView
    /**
     * Created with the fragment, so it outlives each view; setCast may keep its old items while
     * they are hidden.
     */
    private val castAdapter = CastAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cast, container, false).also {
            tvErrorMessage = it.findViewById(R.id.tvErrorMessage)
            castList = it.findViewById<RecyclerView>(R.id.castList).apply {
                // Tells RecyclerView that its size does not depend on how many cast entries the
                // adapter holds.
                setHasFixedSize(true)
                adapter = castAdapter
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fetched with the activity as owner, so the fragment sees the same view model state as
        // the activity's other fragments. It needs an attached activity, or the !! throws.
        viewModel = viewModelProvider.get(activity!!, RemoteViewModel::class.java)
        initObservations()
    }

    /**
     * Must run after viewModel is set and after the view exists, since the observers are tied to
     * viewLifecycleOwner.
     */
    fun initObservations() {
        viewModel.currentVodCast.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("currentVodCast: $it")
                    setCast(it.data?.getActorsList())
                }
                Status.ERROR -> {
                    Timber.d("currentVodCast error: ${it.message}")
                    // A failure from either stream hides the list, even if the other stream filled
                    // it.
                    setCast(null)
                }
                else -> {}
            }
        })

        viewModel.currentProgramInfo.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    // Participants come comma-separated, for example "Ann,Bob" gives two entries.
                    val participants = it.data?.programsList?.firstOrNull()?.participants
                    // Names are trimmed and blanks dropped: " Ann, ,Bob " gives "Ann" and "Bob".
                    setCast(participants?.split(",")?.map { name -> name.trim() }?.filter { name -> name.isNotEmpty() })
                }
                Status.ERROR -> {
                    Timber.d("currentProgramInfo error: ${it.message}")
                    setCast(null)
                }
                else -> {}
            }
        })
    }

    /**
     * Null or empty input leaves the previous items in the adapter and shows the error message.
     */
    fun setCast(participants: List<String>?) {
        if (participants.isNullOrEmpty()) {
            castList.gone()
            tvErrorMessage.visible()
        } else {
            // Reached only with a non-empty list, which isNullOrEmpty above guarantees.
            castAdapter.swapData(participants)
            tvErrorMessage.gone()
            castList.visible()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CastFragment {
            return CastFragment()
        }
    }
}
