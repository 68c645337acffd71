/*
 * Shows channels as logo tiles in a RecyclerView and reports a tap with the channel's call letter.
 * swapData replaces the whole list and redraws every row. Each holder builds the logo image from
 * the call letter and sets the click listener.
 */
package com.belridex.companion.ui.discover.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.extension.loadUrl

class ChannelAdapter(val channelClickListener: (String) -> Unit):
    RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until swapData is called.
     */
    private var data: List<Channel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val holder: ChannelViewHolder

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_item, parent, false)
        holder = ChannelViewHolder(view)

        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(data[position])
    }


    /**
     * Keeps the given list itself, not a copy, and refreshes all rows instead of computing
     * item-level changes.
     */
    fun swapData(data: List<Channel>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(channel: Channel) {
            itemView.findViewById<ImageView>(R.id.ivChannelLogo)
                .loadUrl(ImageHelper.getChannelLogo(channel.callLetter, ImageHelper.ImageProfile.HEADER, true))

            itemView.setOnClickListener {
                // A channel with a null call letter still shows, but tapping it does nothing.
                channel.callLetter?.let { callLetter -> channelClickListener(callLetter) }
            }
        }

    }
}
