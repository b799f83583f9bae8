/*
 * Wraps the repository's reset-password call so the presenter gets back a Single of the response,
 * which it schedules and subscribes to itself.
 */
package com.lorvivio.ui.forgotpassword

import com.lorvivio.model.ResetPasswordRequest
import com.lorvivio.model.ResetPasswordResponse
import com.lorvivio.network.repository.JukeBoxRepository

import io.reactivex.Single

class ForgetPasswordApiCalls(private val jukeBoxRepository: JukeBoxRepository) {
    fun execute(request: ResetPasswordRequest): Single<ResetPasswordResponse> {
        return jukeBoxRepository.getResetPassResult(request)
    }
}
