/*
 * A thin pass-through to JukeBoxRepository. execute posts the chosen client id along with the
 * product type, token and device id. executeGet fetches the venue list with the same credentials.
 * Each returns the repository's Single unchanged.
 */
package com.lorvivio.ui.venue

import com.lorvivio.model.VenueListResponse
import com.lorvivio.network.repository.JukeBoxRepository

import io.reactivex.Single

class VenueApiCalls(private val jukeBoxRepository: JukeBoxRepository) {

    fun execute(producttype: String, token: String, deviceId: String, clientid: Int): Single<VenueListResponse> {
        return jukeBoxRepository.postRestrauntList(producttype, token, deviceId, clientid)
    }

    fun executeGet(producttype: String, token: String,deviceId: String): Single<VenueListResponse> {
        return jukeBoxRepository.getRestrauntList(producttype, token,deviceId)
    }
}
