/*
 * The states that screens read from a result's status: finished, failed, or still running.
 */
package com.jalberix.wiatag.domain.core

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
