/*
 * Calls WialonRemote over OkHttp against an ApiServer on loopback: token login, the unit list with
 * the port it reports, unit creation with a clash on unique id, and server errors raised as
 * exceptions. The server starts in a field initializer and stops after each test.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Status
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import standin.ApiServer

/** WialonRemote against the stand-in API server on loopback. */
class WialonRemoteTest {
    /**
     * The port is read back from server.port. The second argument, 21999, is the port the server
     * reports alongside the unit list.
     */
    private val server = ApiServer(0, 21999).apply { start() }
    private val url = "http://127.0.0.1:${server.port}"
    private val remote = WialonRemote(OkHttpClient())

    @After
    fun stop() = server.stop()

    @Test
    fun tokenLoginGivesSessionAndTheServersUnits() {
        server.addUnit("Truck", "111", "pw")
        server.addUnit("Car", "222", "")
        // The session carries the sid and userId that the later calls use.
        val session = remote.loginToken(serverUrl = url, token = server.token, appName = "test")
        assertEquals(url, session.baseUrl)
        val units = remote.getUnitsListAndPort(serverUrl = url, sid = session.sid).data!!
        // Units come back ordered by name, so Car, added second, comes first.
        assertEquals(listOf("Car" to "222", "Truck" to "111"), units.first.map { it.name to it.uid })
        assertEquals(21999, units.second)
    }

    @Test
    fun takenUniqueIdIsRefusedAndLeavesNoNewUnit() {
        server.addUnit("Truck", "111", "pw")
        val session = remote.loginToken(url, server.token, "test")
        val unit = UnitModel(uid = "111", name = "Van")
        // The uid 111 is taken, so creation returns the server's message and the unit list stays
        // at Truck alone.
        val taken = remote.createUnitAndUpdate(session.userId, unit, serverUrl = url, sid = session.sid)
        assertEquals("Such unit ID already exists", taken.message)
        assertEquals(listOf("Truck"), server.unitNames())

        // The same model is sent again with a free uid and is created as Van.
        unit.uid = "333"
        assertEquals(Status.SUCCESS, remote.createUnitAndUpdate(session.userId, unit, url, session.sid).status)
        assertEquals(listOf("Truck", "Van"), server.unitNames())
    }

    @Test
    fun serverErrorsReachTheCallerAsTheirExceptions() {
        // An unknown sid surfaces as EnterpriseException carrying the server's text.
        val e = assertThrows(EnterpriseException::class.java) { remote.getUnitsListAndPort(url, "no-such-sid") }
        assertEquals("Invalid session", e.message)
        // Once the server is marked unavailable, even login fails with
        // ServiceUnavailableException.
        server.setAvailable(false)
        assertThrows(ServiceUnavailableException::class.java) { remote.loginToken(url, server.token, "test") }
    }
}
