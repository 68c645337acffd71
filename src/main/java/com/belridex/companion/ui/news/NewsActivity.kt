/*
 * Shows news entries parsed from the app's JSON asset in a vertical list, and when the enter
 * button is pressed stores a version string in shared preferences and closes the screen.
 */
package com.belridex.companion.ui.news

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belridex.companion.R
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.util.CommonUtils
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : BaseActivity() {
    private lateinit var newsAdapter: NewsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        setSupportActionBar(toolbar)

        newsList.layoutManager = LinearLayoutManager(this)
        newsAdapter = NewsAdapter()

        newsList.adapter = newsAdapter

        // If the asset yields null, or its news field is null, the adapter keeps its initial empty
        // list and the screen shows no rows.
        CommonUtils.loadJSONFromAsset(this)?.let {
            it.news?.let { news ->
                newsAdapter.swapData(news)
            }
        }

        btnEnter.setOnClickListener {
            // The version is written before finish() so the preference update is issued while the
            // activity is still running.
            saveAppVersion()
            finish()
        }
    }

    private fun saveAppVersion() {
        PreferenceHelper.set(
            sharedPreferences,
            "saved_app_version",
            "4.3.1"
        )
    }
}
