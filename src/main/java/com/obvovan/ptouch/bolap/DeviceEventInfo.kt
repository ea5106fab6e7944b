/*
 * Describes the connected device as three log entries: its serial number, its connection type as a
 * send value, and a trimmed model name.
 */
package com.obvovan.ptouch.bolap

data class DeviceEventInfo(val serialNumber: String, val connectionType: ConnectionType, val modelName: String) {
    /**
     * Each constant's send value matches its name, and toLog writes that string rather than the
     * enum itself.
     */
    enum class ConnectionType(val sendValue: String) {
        USB("USB"),
        Infrastructure("Infrastructure"),
        WiFiDirect("WiFiDirect"),
        Bluetooth("Bluetooth"),
        AirPrint("AirPrint"),
        File("File")
    }

    companion object {
        private const val bfDeviceSerialNumberkey = "common.device.serialNo"
        private const val bfDeviceConnectionTypekey = "common.device.connectionType"
        private const val bfDeviceNameKey = "common.device.name"
    }

    /**
     * The model name loses a fixed leading prefix and then at most one leading space, so the
     * prefix, a space and "X" log as "X"; names without the prefix pass through unchanged.
     */
    fun toLog(): Map<String, String> {
        return mutableMapOf(
            bfDeviceSerialNumberkey to serialNumber,
            bfDeviceConnectionTypekey to connectionType.sendValue,
            bfDeviceNameKey to modelName.removePrefix("Brother").removePrefix(" "),
        )
    }
}
