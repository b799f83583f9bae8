/*
 * Callback pair reporting success or failure of SynData for an action string.
 */
package com.lorvivio.listner

interface SynDataApiResultListner {
    fun onSynDataSuccess(action: String)
    fun onSynDataFailure(action: String)
}
