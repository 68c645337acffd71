/*
 * Binds each NewsArray entry to a news_item row by treating its drawable, title and message fields
 * as resource names and resolving them at runtime within the app's own package. The activity
 * passes a whole list to swapData, which replaces the backing list and redraws every row. Rows are
 * inflated from news_item, and the holder's bind fills the icon and both texts.
 */
package com.belridex.companion.ui.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.R
import com.belridex.companion.data.model.NewsArray
import kotlinx.android.synthetic.main.news_item.view.*

class NewsAdapter : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    // Starts empty, so getItemCount is zero until swapData runs; swapData keeps the caller's list
    // by reference rather than copying it.
    private var data: List<NewsArray> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.news_item, parent, false
            )
        return NewsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: NewsViewHolder,
        position: Int
    ) {
        holder.bind(data[position])
    }

    fun swapData(data: List<NewsArray>) {
        this.data = data
        // Every row is rebound because no per-item change information is computed.
        notifyDataSetChanged()
    }

    inner class NewsViewHolder(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(newsJson: NewsArray) {

            with(itemView) {
                val packageName = context.packageName
                val resources = context.resources

                // getIdentifier returns 0 when no drawable resource has that name.
                var resourceId = resources.getIdentifier(newsJson.drawable, "drawable", packageName)

                newsIcon.setImageResource(resourceId)

                // Both texts are cleared first because holders are recycled; without this, a row
                // whose names do not resolve would keep the text of the entry it showed before.
                newsTitle.text = ""
                newsMessage.text = ""

                resourceId = resources.getIdentifier(newsJson.title, "string", packageName)

                // The message is looked up only when the title name resolves. With no title
                // resource, both text views stay empty in this bind.
                if (resourceId > 0) {
                    // A failing getString is swallowed, so the title simply stays empty.
                    try {
                        val title = resources.getString(resourceId)
                        newsTitle.text = title
                    } catch (e: Exception){
                    }

                    resourceId = resources.getIdentifier(newsJson.message, "string", packageName)
                    if (resourceId > 0) {
                        try {
                            val message = resources.getString(resourceId)
                            newsMessage.text = message
                        } catch (e: Exception){
                        }
                    }
                }
            }
        }
    }
}
