/*
 * Parses a server configuration JSON into Config and checks how later updates are merged.
 * fromString builds a new object. updateFromString changes the given instance in place, but only
 * when the incoming JSON carries a tm timestamp.
 */
package com.jalberix.wiatag.data.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ConfigTest {

    /**
     * The operation mode is nested, schedules are keyed by weekday name, and sos is the only
     * widget given.
     */
    private val serverConfig = """{"tm":100,"operationMode":{"mode":1},
        "schedule":{"scheduleIsOn":true,"schedules":{"MONDAY":[{"from":3600,"to":7200}]}},
        "widgetsList":{"widgets":{"sos":{"isVisible":false,"emergencyNumber":"112"}}}}"""

    @Test
    fun serverConfigGivesModeScheduleAndWidgets() {
        val config = Config.fromString(serverConfig)

        assertEquals(1, config.operationMode?.mode)
        assertEquals(true, config.schedule?.scheduleIsOn)
        assertEquals(listOf(Interval(3600, 7200)), config.schedule?.schedules?.get(DaysOfWeek.MONDAY))
        assertEquals(false, config.widgetsList?.widgets?.sos?.isVisible)
        assertEquals("112", config.widgetsList?.widgets?.sos?.emergencyNumber)
    }

    @Test
    fun updateMergesOnlyWithTimestamp() {
        val config = Config(tm = 1)

        // With no tm, the same instance comes back untouched, and mode keeps its default of 0.
        assertSame(config, Config.updateFromString("""{"operationMode":{"mode":2}}""", config))
        assertEquals(0, config.operationMode?.mode)

        // With tm present, fields are merged. sendDataInRoaming arrives as 1 but reads back as
        // true, and sendQR is set while the default sos stays visible.
        Config.updateFromString("""{"tm":7,"sendDataInRoaming":1,"operationMode":{"mode":2},
            "widgetsList":{"widgets":{"sendQR":{"isEnabled":false}}}}""", config)
        assertEquals(7L, config.tm)
        assertEquals(true, config.sendDataInRoaming)
        assertEquals(2, config.operationMode?.mode)
        assertEquals(false, config.widgetsList?.widgets?.sendQR?.isEnabled)
        assertEquals(true, config.widgetsList?.widgets?.sos?.isVisible)
    }
}
