/*
 * Renders the set-top boxes offered for pairing in a RecyclerView, one row per CompanionInfo,
 * using the dark or the standard row layout depending on pairingMode. Rows arrive through addItem
 * and updateInfo. updateInfo edits the stored CompanionInfo in place and then asks for either a
 * full rebind (null payload) or a partial one (a list of PAYLOAD_TITLE and PAYLOAD_CHANNEL
 * values), which the payload onBindViewHolder applies. Full binds run StbViewHolder.bind, where
 * later steps overwrite what earlier steps wrote to tvCurrentProgram. A click first marks the
 * chosen box's Stb.inUse through setBoxInUse and then reaches the caller's clickListener.
 */
package com.belridex.companion.ui.pairing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.util.DiffUtilAdapter
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.loadUrl
import com.belridex.companion.util.extension.visible
import kotlinx.android.synthetic.main.stb_item.view.*
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Items count as the same row when their Stb objects are equal, and as unchanged while that Stb's
 * inUse value matches. The payload factory always returns Unit.
 */
class StbListAdapter(
    val ottRepository: OttRepository,
    private val pairingMode: Int,
    val clickListener: (Stb?, Boolean) -> Unit
) : DiffUtilAdapter<CompanionInfo, StbListAdapter.StbViewHolder>(
    areItemsTheSame = { oldItem, newItem -> oldItem.stb == newItem.stb },
    areContentsTheSame = { oldItem, newItem -> oldItem.stb?.inUse == newItem.stb?.inUse },
    createChangePayload = { _, _ -> }
) {
    companion object {
        /**
         * These payload codes are read when matching the sub-payload lists that updateInfo builds.
         * The setters are private, so only this companion object can change them. PAYLOAD_CHANNEL
         * and PAYLOAD_STATUS both hold 2.
         */
        @JvmStatic
        var PAYLOAD_TITLE = 1
            private set

        @JvmStatic
        var PAYLOAD_CHANNEL = 2
            private set

        @JvmStatic
        var PAYLOAD_STATUS = 2
            private set
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StbViewHolder {
        // A pairingMode of 1 inflates the dark row layout; every other value inflates the standard
        // one.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                if (pairingMode == 1) R.layout.stb_item_dark else R.layout.stb_item,
                parent,
                false
            )
        return StbViewHolder(view, pairingMode)
    }

    // An index at or past the end gives null instead of throwing.
    fun getItemAtPosition(pos: Int) = if (pos < mDataset.size) mDataset[pos] else null

    override fun getItemCount(): Int {
        return mDataset.size
    }

    override fun onUpdateDispatched() {

    }

    override fun onBindViewHolder(
        holder: StbListAdapter.StbViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payloads list means a partial update that only touches the affected views.
        // An empty list falls through to the superclass bind.
        if (payloads.isNotEmpty()) {
            // Call letter taken from a GA title, kept across all payloads of this bind
            var callLetter: String? = null
            val info = mDataset[position]
            for (payload in payloads) {
                // The blocked state is reapplied for every payload, including an empty payload
                // list from updateInfo, so a change to blocked alone still shows up without a full
                // rebind.
                if (info.blocked) {
                    holder.itemView.findViewById<ImageView>(R.id.ivBlockedBox).visible()
                    holder.itemView.findViewById<ImageView>(R.id.ivConnectivityError).gone()
                    holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                        .setText(CompanionApp.getString(R.string.paring_single_box_blocked))
                    holder.itemView.findViewById<TextView>(R.id.tvDesc)
                        .setText(CompanionApp.getString(R.string.paring_item_blocked_text))
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.ivBlockedBox).gone()
                }
                // A payload that is not a List, or an empty List, changes nothing beyond the
                // blocked state above.
                if (payload is List<*> && payload.isNotEmpty()) {
                    for (subPayload in payload) {
                        when (subPayload) {
                            // A title change needs no view work in this path.
                            PAYLOAD_TITLE -> {

                            }

                            PAYLOAD_CHANNEL -> {
                                // The program text is refreshed only when a program list exists.
                                // The channel logo below is reloaded either way.
                                if (info.programs?.programList != null) {
                                    when (info.contentType) {
                                        ContentType.VOD -> holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                            .setText(info.contentTitle ?: info.activity?.name ?: "")

                                        ContentType.GA -> info.contentTitle?.let {
                                            if (it.contains("·")) {
                                                // For a GA title such as "ABC · Evening News",
                                                // find() makes the first word run "ABC" the call
                                                // letter, and the regex removes "ABC · " to leave
                                                // "Evening News". Without a "·" the title is shown
                                                // unchanged.
                                                val regex = Regex("\\w+\\s·\\s")
                                                val matcher: Matcher =
                                                    Pattern.compile("(\\w+)").matcher(it)
                                                matcher.find()
                                                callLetter = matcher.group()
                                                holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                                    .setText(regex.replaceFirst(it, ""))
                                            } else {
                                                holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                                    .setText(it)
                                            }

                                        } ?: holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                            .setText(info.activity?.name ?: "")

                                        ContentType.LIVE -> {
                                            holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                                .setText(info.contentTitle ?: info.activity?.name ?: "")
                                        }

                                        ContentType.APP -> {
                                            holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                                .setText(CompanionApp.getString(R.string.paring_item_app_text))
                                        }

                                        ContentType.NONE -> {
                                            // When NONE has no channel number, empty or null, a
                                            // generic no-information text is shown; otherwise the
                                            // number is put into the now-on-TV format string.
                                            if (info.channelNumber == "" || info.channelNumber == null) {
                                                holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                                    .setText(CompanionApp.getString(R.string.paring_item_no_information_text))
                                            } else {
                                                holder.itemView.findViewById<TextView>(R.id.tvCurrentProgram)
                                                    .setText(
                                                        String.format(
                                                            CompanionApp.getString(R.string.now_on_tv_none_title),
                                                            info.channelNumber.toString()
                                                        )
                                                    )
                                            }
                                        }

                                        else -> {}
                                    }
                                }
                                // A call letter parsed from a GA title in this bind takes
                                // precedence over the stored channelCallLetter.
                                if (callLetter != null) {
                                    holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .loadUrl(
                                            ImageHelper.getChannelLogo(
                                                callLetter,
                                                ImageHelper.ImageProfile.CORNER,
                                                pairingMode != 1
                                            )
                                        )
                                } else {
                                    holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .loadUrl(
                                            ImageHelper.getChannelLogo(
                                                info.channelCallLetter,
                                                ImageHelper.ImageProfile.CORNER,
                                                pairingMode != 1
                                            )
                                        )
                                }

                                // The logo stays visible only for GA and LIVE content. Any other
                                // content type leaves the current visibility unchanged.
                                when (info.contentType) {
                                    ContentType.VOD -> holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .inVisible()

                                    ContentType.GA -> holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .visible()

                                    ContentType.LIVE -> holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .visible()

                                    ContentType.APP -> holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .inVisible()

                                    ContentType.NONE -> holder.itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                                        .inVisible()

                                    else -> {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when updateInfo sends a null payload, because RecyclerView then delivers an
            // empty payloads list.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: StbViewHolder, position: Int) {
        // The wrapper marks the clicked box as in use before passing the click on, so the listener
        // already sees the updated inUse flags.
        holder.bind(mDataset[position]) { item, value ->
            setBoxInUse(item.hashCode())
            clickListener.invoke(item, value)
        }
    }

    fun addItem(item: CompanionInfo) {
        // toMutableList makes a new list, so mDataset is not changed here. The appended copy goes
        // to update.
        mDataset.toMutableList().apply {
            add(item)
            update(this)
        }


    }

    // Mutates the matching entry in place rather than replacing it, so the instance inside
    // mDataset is updated. An STB not in the list gives index -1, getOrNull returns null, and
    // it is added as a new row.
    fun updateInfo(companionInfo: CompanionInfo) {
        val index = mDataset.indexOfFirst { it.stb == companionInfo.stb }
        val existingCompanionInfo = mDataset.getOrNull(index)
        existingCompanionInfo?.let { existing ->
            var payload: MutableList<Any>? = null

            // A row that was loading, or whose awake state flipped, gets a null payload and
            // therefore a full rebind, which also redraws the power button and loading views.
            // Otherwise only the changed parts are listed as payload codes.
            if (existing.loading || existing.activity?.isAwake != companionInfo.activity?.isAwake) {
                existing.loading = false
            } else {
                payload = mutableListOf()
                // These comparisons run before the field copies below, so they compare the old
                // values against the incoming ones.
                if (existing.contentTitle != companionInfo.contentTitle) {
                    payload.add(PAYLOAD_TITLE)
                }
                if (existing.channelCallLetter != companionInfo.channelCallLetter) {
                    payload.add(PAYLOAD_CHANNEL)
                }
            }
            // Losing the activity flags the row as loading, and the full bind shows the spinner.
            // The next updateInfo sees loading set, clears it and rebinds fully again.
            if (existing.activity != null && companionInfo.activity == null) {
                existing.loading = true
            }
            existing.activity = companionInfo.activity
            existing.programs = companionInfo.programs
            existing.callLetter = companionInfo.callLetter
            existing.blocked = companionInfo.blocked

            // A null payload rebinds the whole row. An empty list only refreshes the blocked state
            // in the payload bind.
            notifyItemChanged(index, payload)
        } ?: addItem(companionInfo)
    }

    fun clear() {
        update(emptyList())
    }

    // Compares hash codes rather than references. Every Stb whose hashCode equals itemSelected
    // gets inUse 1, and all other Stbs get 0. A full dataset refresh then redraws the check marks.
    private fun setBoxInUse(itemSelected: Int) {
        mDataset.forEach { companionInfo ->
            companionInfo.stb?.let {
                if (itemSelected == it.hashCode()) {
                    companionInfo.stb?.inUse = 1
                } else {
                    companionInfo.stb?.inUse = 0
                }
            }
        }
        notifyDataSetChanged()
    }

    // Holds one row's views. The state kept here stays with the view holder, not with the item, as
    // RecyclerView recycles it.
    class StbViewHolder(itemView: View, private val pairingMode: Int) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Because this lives on the holder, a recycled row keeps its arrow angle from its previous
         * item.
         */
        var rotationAngle = 0f
        /**
         * Cleared at the start of each bind so a call letter from the previous item is never
         * reused for the logo.
         */
        var gaCallLetter: String? = null
        fun bind(item: CompanionInfo, clickListener: (Stb?, Boolean) -> Unit) = with(itemView) {
            Timber.d("CompanionInfo:: channel: $item")
            gaCallLetter = null
            tvBoxName.text = item.activity?.name ?: ""
            // A missing box IP is formatted as an empty string.
            val ip = String.format(
                context.getString(R.string.paring_list_item_ip_address), item.stb?.boxIP ?: ""
            )
            tvBoxIpAddress.text = ip

            // Without a program list the program text keeps whatever the row showed before, unless
            // a later step in this bind overwrites it.
            if (item.programs?.programList != null) {
                when (item.contentType) {
                    ContentType.VOD -> tvCurrentProgram.text =
                        item.contentTitle ?: item.activity?.name ?: ""

                    // Same call-letter split as the payload path, for example "ABC · Evening News"
                    // gives "ABC" and "Evening News". A null GA title falls back to the activity
                    // name.
                    ContentType.GA -> item.contentTitle?.let {
                        if (it.contains("·")) {
                            val regex = Regex("\\w+\\s·\\s")
                            val matcher: Matcher = Pattern.compile("(\\w+)").matcher(it)
                            matcher.find()
                            gaCallLetter = matcher.group()
                            tvCurrentProgram.text = regex.replaceFirst(it, "")
                        } else {
                            tvCurrentProgram.text = it
                        }

                    } ?: tvCurrentProgram.setText(item.activity?.name ?: "")

                    ContentType.LIVE -> {
                        tvCurrentProgram.text = item.contentTitle ?: item.activity?.name ?: ""
                    }

                    ContentType.APP -> {
                        tvCurrentProgram.text = CompanionApp.getString(R.string.paring_item_app_text)
                    }

                    ContentType.NONE -> {
                        if (item.channelNumber != "" && item.channelNumber != null) {
                            tvCurrentProgram.text = String.format(
                                CompanionApp.getString(R.string.now_on_tv_none_title), item.channelNumber
                            )
                        } else {
                            tvCurrentProgram.text = CompanionApp.getString(R.string.paring_item_no_information_text)
                        }
                    }

                    else -> {}
                }
            }

            // While loading, the spinner text replaces the program text set above, and the check
            // box is hidden whatever the inUse flag is.
            if (item.loading) {
                ivCheckBox.gone()
                ivConnectivityError.gone()
                expandArrow.visible()
                powerButton.inVisible()
                pbLoading.visible()
                tvCurrentProgram.text = CompanionApp.getString(R.string.paring_loading_stb_info)
            } else {
                pbLoading.gone()
                item.stb?.let {
                    if (it.inUse == 1) {
                        ivConnectivityError.gone()
                        ivCheckBox.visible()
                    } else {
                        ivCheckBox.gone()
                    }
                }
            }

            // Captured by the row click listener below, so a row without an activity is treated as
            // not awake.
            var isAwake = false
            // Each tap flips the angle between 0 and 180, animates ivExpand over 500 ms and
            // toggles the filter section.
            expandArrow.setOnClickListener {
                //rotate 180 degrees
                rotationAngle = if (rotationAngle == 0F) 180F else 0F
                ivExpand.animate()
                    .rotation(rotationAngle)
                    .setDuration(500)
                    .start()
                expLayoutFilter.toggle()
            }

            // The activity decides power state: a sleeping box shows the powered-off text and a
            // power button, and an awake box shows its channel logo.
            item.activity?.let {
                ivConnectivityError.gone()
                tvDesc.text =
                    CompanionApp.getString(R.string.paring_list_item_change_box_name)

                isAwake = it.isAwake
                if (isAwake.not()) {
                    tvCurrentProgram.text = context.getString(R.string.paring_stb_powered_off)
                    powerButton.visible()
                    expandArrow.inVisible()
                    ivChannelLogo.inVisible()
                    // The power button always reports true as the second argument.
                    powerButton.setOnClickListener {
                        clickListener.invoke(item.stb, true)
                    }
                } else {
                    powerButton.inVisible()
                    expandArrow.visible()
                    // The call letter parsed from the GA title wins over item.channelCallLetter,
                    // mirroring the payload path.
                    gaCallLetter?.let {
                        ivChannelLogo.loadUrl(
                            ImageHelper.getChannelLogo(
                                it, ImageHelper.ImageProfile.CORNER, pairingMode != 1
                            )
                        )
                    }
                        ?: ivChannelLogo.loadUrl(
                            ImageHelper.getChannelLogo(
                                item.channelCallLetter,
                                ImageHelper.ImageProfile.CORNER,
                                pairingMode != 1
                            )
                        )

                    // Visibility is set after the load, so VOD, APP and NONE rows still request
                    // the logo but keep it invisible.
                    when (item.contentType) {
                        ContentType.VOD -> ivChannelLogo.inVisible()
                        ContentType.GA -> ivChannelLogo.visible()
                        ContentType.LIVE -> ivChannelLogo.visible()
                        ContentType.APP -> ivChannelLogo.inVisible()
                        ContentType.NONE -> ivChannelLogo.inVisible()
                        else -> {

                        }
                    }
                }
            } ?: let {
                // With no activity the logo is hidden. Unless the row is loading, the connectivity
                // error icon and the blocked description are shown.
                ivChannelLogo.inVisible()
                if (!item.loading) {
                    ivCheckBox.gone()
                    expandArrow.visible()
                    powerButton.inVisible()
                    ivConnectivityError.visible()
                    tvDesc.text = CompanionApp.getString(R.string.paring_item_blocked_text)
                }
            }

            // Blocked is applied last, so its texts replace any program, loading or powered-off
            // text set earlier in this bind.
            if (item.blocked) {
                findViewById<ImageView>(R.id.ivBlockedBox).visible()
                ivConnectivityError.gone()
                tvCurrentProgram.text = CompanionApp.getString(R.string.paring_single_box_blocked)
                tvDesc.text = CompanionApp.getString(R.string.paring_item_blocked_text)
            } else {
                findViewById<ImageView>(R.id.ivBlockedBox).gone()
            }

            setOnClickListener {
                // Without a non-empty program list a tap only shows an error toast. Otherwise the
                // second argument is !isAwake, so it is false for an awake box and true for a
                // sleeping or activity-less one.
                if (item.programs == null || item.programs?.programList.isNullOrEmpty()) {
                    Toast.makeText(
                        this.context, R.string.paring_stb_error, Toast.LENGTH_LONG
                    ).show()

                } else clickListener.invoke(item.stb, !isAwake)
            }
        }
    }
}
