/*
 * Holds a presenter's nullable view and its Rx subscriptions; detachView drops the view and clears
 * the subscriptions, leaving the container reusable.
 */
package com.lorvivio.commons

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<T> {

    var view: T? = null
        private set

    var disposable = CompositeDisposable()

    fun attachView(view: T) {
        this.view = view
    }

    fun detachView() {
        view = null
        disposable.clear()
    }

    fun isViewAttached(): Boolean {
        return view != null
    }
}
