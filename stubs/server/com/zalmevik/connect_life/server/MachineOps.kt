// Cloud server stand-in (test sources): what a person does at a machine (presses its Wi-Fi button,
// closes its door, presses start) and the time a running program takes. Each changes the machine's
// state in the stand-in, which the next status read and the push (/ws/<channel>) report.
package com.zalmevik.connect_life.server

class MachineOps(private val server: CloudServer) {
    private val device = DeviceOps(server)

    private fun appliance(deviceId: String) = server.state.appliances.first { it.deviceId == deviceId }

    /** The Wi-Fi button: pairs the session the app applied for (1 -> 2). */
    fun pressWifiButton(deviceId: String) = synchronized(server.state) {
        val appliance = appliance(deviceId)
        if (appliance.sessionPairingActive == 1) appliance.sessionPairingActive = 2
        device.pushDoor(appliance)
    }

    fun closeDoor(deviceId: String) = synchronized(server.state) {
        val appliance = appliance(deviceId)
        appliance.doorStatus = 0
        device.pushDoor(appliance)
    }

    /** Start: the selected program runs for its whole duration (minutes). */
    fun pressStart(deviceId: String) = synchronized(server.state) {
        val appliance = appliance(deviceId)
        val program = server.state.programs[appliance.devType].orEmpty()
            .first { it.programId.toString() == appliance.properties["SelectedProgram"] }
        device.setProperties(appliance, mapOf("DeviceStatus" to running(appliance),
            "TimeRemaining" to program.duration.toString(), "ProgramRemainingTime" to program.duration.toString()))
    }

    /** Minutes pass on a running machine: its time remaining counts down. */
    fun run(deviceId: String, minutes: Long) = synchronized(server.state) {
        val appliance = appliance(deviceId)
        check(appliance.properties["DeviceStatus"] == running(appliance)) { "the machine is not running" }
        val left = ((appliance.properties["TimeRemaining"]?.toLongOrNull() ?: 0L) - minutes).coerceAtLeast(0L).toString()
        device.setProperties(appliance, mapOf("TimeRemaining" to left, "ProgramRemainingTime" to left))
    }

    private fun running(appliance: Appliance) = if (appliance.devType == DeviceOps.WASHER) "2" else "1"
}
