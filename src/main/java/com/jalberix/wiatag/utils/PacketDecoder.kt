/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte.
 */
package com.jalberix.wiatag.utils

class PacketDecoder {

    data class Header(val size: Array<Byte>)

    private var id: Byte = 0
    private var type: Byte = 0
    private fun bytesToHexString(bytes: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // The mask maps signed bytes to 0..255. Byte -1 becomes 255, which splits into nibbles
            // 15 and 15 and gives "FF".
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Each pair of characters forms one byte, high nibble first. "1A" gives 1*16+10 = 26.
            data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    fun decode(bytes: ByteArray) {

    }
}
