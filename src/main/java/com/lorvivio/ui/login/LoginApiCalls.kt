/*
 * Passes the email, password and device id to the repository and returns its Single unchanged, so
 * the presenter controls threads and subscription.
 */
package com.lorvivio.ui.login

import com.lorvivio.model.LoginResponse
import com.lorvivio.network.repository.JukeBoxRepository
import io.reactivex.Single

class LoginApiCalls(private val jukeBoxRepository: JukeBoxRepository) {
    fun execute(email: String, password : String, deviceId: String) : Single<LoginResponse> {
        return jukeBoxRepository.getLoginResult(email, password, deviceId)
    }
}
