package com.belridex.companion.util

import com.arlib.floatingsearchview.FloatingSearchView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The texts typed in a FloatingSearchView, as an Observable (it takes the view's query change
 * listener).
 */
object RxSearchObservable {

    fun fromView(searchView: FloatingSearchView): Observable<String> {
        val subject = PublishSubject.create<String>()
        searchView.setOnQueryChangeListener { _, newQuery ->
            subject.onNext(newQuery ?: "")
        }
        return subject
    }
}
