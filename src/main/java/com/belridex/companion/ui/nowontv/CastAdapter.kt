/*
 * Shows a list of plain strings in simple_list_item rows with alternating background colours;
 * swapData replaces the whole list and redraws it.
 */
package com.belridex.companion.ui.nowontv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import kotlinx.android.synthetic.main.simple_list_item.view.*

class CastAdapter : RecyclerView.Adapter<CastAdapter.CastViewHolder>() {

    private var data: List<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item, parent, false)
        return CastViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CastViewHolder, position: Int) {
        // The position is passed along only so the holder can pick the stripe colour.
        holder.bind(data[position], position)
    }

    fun swapData(data: List<String>) {
        this.data = data
        notifyDataSetChanged()
    }

    class CastViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(item: String, position: Int) {
            with(itemView) {
                // Odd positions get grey and even positions white, so rows 0, 1 and 2 are white,
                // grey and white; both branches set a colour, so a recycled row never keeps the
                // other stripe.
                if (position % 2 == 1) {
                    setBackgroundColor(resources.getColor(R.color.grey_list_background))
                } else {
                    setBackgroundColor(resources.getColor(R.color.white))
                }
                tvName.text = item
            }
        }
    }
}
