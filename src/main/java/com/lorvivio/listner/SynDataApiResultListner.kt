package com.lorvivio.listner

/**
 * Both callbacks carry the action, so one listener can tell calls apart.
 */
interface SynDataApiResultListner {
    fun onSysnDataSuccess(action: String)
    fun onSysnDataFailure(action: String)
}
