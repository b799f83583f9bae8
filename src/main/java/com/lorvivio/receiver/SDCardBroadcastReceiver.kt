package com.lorvivio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.lorvivio.commons.Util

/**
 * Receives SD card broadcasts and passes their action on to the SD card service
 */

class SDCardBroadcastReceiver : BroadcastReceiver() {

    private val TAG = "SDCardBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no action throws here, before the service is started.
        Util.Log(TAG, "Intent relieved: " + intent.action!!)
        Util.startSdCardService(intent.action!!, context)
    }
}
