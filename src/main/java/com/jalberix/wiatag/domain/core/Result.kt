/*
 * Wraps an outcome as a status with optional data and message; each factory sets the fields that
 * fit its status.
 */
package com.jalberix.wiatag.domain.core

data class Result<out T>(
    val status: Status,
    val data: T?,
    val message: String?
) {
    companion object {
        fun <T> success(data: T): Result<T> {
            return Result(Status.SUCCESS, data, null)
        }

        /**
         * Unlike success, an error may still carry data.
         */
        fun <T> error(msg: String, data: T?): Result<T> {
            return Result(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T?): Result<T> {
            return Result(Status.LOADING, data, null)
        }
    }
}
