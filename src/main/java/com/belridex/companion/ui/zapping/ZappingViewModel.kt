/*
 * Holds the selected category as a pair of nullable strings and derives two live program lists
 * from it, one from the search engine repository and one from the OTT repository. Both lists
 * switch to a new repository source whenever setCurrentCategoryClassifier posts a pair that
 * differs from the current one. topLevelCategories is requested once, when the view model is
 * built.
 */
package com.belridex.companion.ui.zapping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.searchengine.SearchEngineRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.util.AbsentLiveData
import com.belridex.companion.viewmodel.BaseViewModel
import javax.inject.Inject
import timber.log.Timber

class ZappingViewModel @Inject constructor(
    private val searchEngineRepository: SearchEngineRepository,
    private val ottRepository: OttRepository
) : BaseViewModel() {

    private val categoryInfoPair = MutableLiveData<Pair<String?, String?>>()

    val topLevelCategories = searchEngineRepository.getTopLevelCategoryMappings()

    /**
     * A null first element becomes an empty string for this search lookup, while the OTT lookup
     * below receives it unchanged and ignores the second element.
     */
    val categoryProgramList: LiveData<Resource<List<SearchItem>>> = Transformations
        .switchMap(categoryInfoPair) {
            it?.let {
                searchEngineRepository.getCurrentItemsForCategory(it.first ?: "", it.second)
            } ?: AbsentLiveData.create()
        }
    val categoryOttProgramList: LiveData<Resource<List<Program>>> = Transformations
        .switchMap(categoryInfoPair) {
            it?.let {
                ottRepository.getCurrentNowPrograms(it.first)
            } ?: AbsentLiveData.create()
        }

    /**
     * Returns false and leaves both lists alone when the pair equals the current value; Pair
     * compares by elements, so a new Pair("a", null) matches an earlier Pair("a", null). Assigning
     * value directly means this must run on the main thread.
     */
    fun setCurrentCategoryClassifier(categoryInfo: Pair<String?, String?>): Boolean {
        if (categoryInfo == categoryInfoPair.value) {
            Timber.d("categoryClassifier is the same :: returning")
            return false
        }

        Timber.d("title is different: $categoryInfo")
        categoryInfoPair.value = categoryInfo
        return true
    }
}
