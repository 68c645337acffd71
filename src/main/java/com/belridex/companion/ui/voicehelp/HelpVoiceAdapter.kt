/*
 * Shows a flat list of voice-help rows in which each position is either a section title or a
 * command entry, driven by two parallel lists. setData fills both lists, and onBindViewHolder
 * reads the same index from each, while the item count follows cmdList. setVerificationLocks
 * stores flags that each later bind passes to the holder, which either wires a row click that
 * hands the command text to the constructor callback or removes it. The adapter does not notify
 * after storing the flags, so rows already on screen keep their old click state until they are
 * rebound.
 */
package com.belridex.companion.ui.voicehelp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R

class HelpVoiceAdapter(val clickListener: (String) -> Unit) : RecyclerView.Adapter<HelpVoiceAdapter.ViewHolder>() {

    /**
     * With every flag at its default of false, the holder's check fails because isVoiceStbEnabled
     * is false, so rows stay unclickable until setVerificationLocks enables it.
     */
    private var isVoiceForceUpdate: Boolean = false
    private var isVoiceForceDisable: Boolean = false
    private var isMicrophoneAccessGranted: Boolean = false
    private var isVoiceStbEnabled: Boolean = false

    /**
     * titleList[i] says whether cmdList[i] is a section title, so titleList needs at least as many
     * entries as cmdList, or binding throws.
     */
    private var cmdList: MutableList<String> = ArrayList()
    private var titleList: MutableList<Boolean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.help_voice_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replaces both lists wholesale, notifying once while they are empty and again after they are
     * refilled.
     */
    fun setData(cmdList: List<String>, titleList: List<Boolean>) {
        this.titleList.clear()
        this.cmdList.clear()
        notifyDataSetChanged()
        this.titleList.addAll(titleList)
        this.cmdList.addAll(cmdList)
        notifyDataSetChanged()
    }

    fun setVerificationLocks(isVoiceForceUpdate: Boolean, isVoiceForceDisable: Boolean, permissionToRecord: Boolean, isVoiceStbEnabled: Boolean) {
        this.isVoiceForceUpdate = isVoiceForceUpdate
        this.isVoiceForceDisable = isVoiceForceDisable
        this.isMicrophoneAccessGranted = permissionToRecord
        this.isVoiceStbEnabled = isVoiceStbEnabled
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val isTitle: Boolean = titleList[position]
        val text: String = cmdList[position]

        holder.handleSelectCommand(isVoiceForceUpdate, isVoiceForceDisable, isMicrophoneAccessGranted, isVoiceStbEnabled, text, isTitle, clickListener)

        // A title beyond the second row shows a divider above it, while a title in the first two
        // rows hides it.
        if (isTitle) {
            if (position > 1) {
                holder.divider.visibility = View.VISIBLE
            } else {
                holder.divider.visibility = View.GONE
            }
            holder.titleContainer.visibility = View.VISIBLE
            holder.entryContainer.visibility = View.GONE
            holder.title.text = text
            // Each branch sets visibility and text on both halves because a recycled holder may
            // still carry the state of the other kind of row.
            holder.entry.text = ""
        } else {
            holder.divider.visibility = View.GONE
            holder.titleContainer.visibility = View.GONE
            holder.entryContainer.visibility = View.VISIBLE
            holder.title.text = ""
            holder.entry.text = text
        }
    }

    override fun getItemCount(): Int {
        return cmdList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleContainer: LinearLayout = itemView.findViewById(R.id.titleContainer)
        val entryContainer: LinearLayout = itemView.findViewById(R.id.entryContainer)
        val title: AppCompatTextView = itemView.findViewById(R.id.title)
        val entry: AppCompatTextView = itemView.findViewById(R.id.entry)
        val divider: View = itemView.findViewById(R.id.divider)

        /**
         * Clicks are wired only when neither force flag is set and isVoiceStbEnabled is true; for
         * example, isVoiceForceUpdate = true removes the listener whatever the other flags say.
         * Each bind installs a fresh listener capturing that bind's cmd and title.
         */
        fun handleSelectCommand(isVoiceForceUpdate: Boolean, isVoiceForceDisable: Boolean, isMicrophoneAccessGranted: Boolean, isVoiceStbEnabled: Boolean,
                cmd: String, title: Boolean, clickListener: (String) -> Unit) {
            with(itemView) {
                if (!isVoiceForceUpdate && !isVoiceForceDisable && isVoiceStbEnabled) {
                    setOnClickListener {
                        // Section titles are not clickable commands
                        if (!title) {
                            clickListener.invoke(cmd)
                        }
                    }
                } else {
                    setOnClickListener(null)
                    // setOnClickListener marks a view clickable even when it is given null, so
                    // clickability is switched off afterwards.
                    isClickable = false
                }
            }
        }
    }
}
