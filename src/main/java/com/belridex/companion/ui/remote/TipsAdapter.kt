/*
 * Feeds a RecyclerView with tip strings that seem to repeat without end: the item count is
 * Int.MAX_VALUE and each position wraps onto the de-duplicated list by modulo. Each bound row
 * resets its text to 18sp, then re-enables uniform auto-sizing between 10sp and 18sp in a posted
 * step.
 */
package com.belridex.companion.ui.remote

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R

class TipsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var cmdList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.tips_item, parent, false)
        return ItemViewHolder(itemView)
    }

    fun setData(cmdList: List<String>) {
        // remove duplicated strings
        this.cmdList = cmdList.toMutableList().distinct().toMutableList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val safeHolder = holder as ItemViewHolder
        try {
            // With three tips, position 7 shows index 1; with no tips the modulo throws and the
            // catch leaves the row as it was.
            val index = position % cmdList.size
            autoSizeTextView(safeHolder.tipText, cmdList[index])
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tipText: TextView = view.findViewById(R.id.tipText)
    }

    fun autoSizeTextView(view: TextView, text: String) {

        view.apply {

            // Turning auto-size off before setting the fixed size lets a recycled row, maybe
            // shrunk for an earlier tip, start again from 18sp.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            this.text = text

            post {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    10,
                    18,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
        }
    }
}
