package com.obvovan.ptouch.bolap

object InfoUtil {
    /**
     * Turns a list of values into the one string sent under a log key: each distinct value once, in
     * the order first seen, joined by commas, e.g. [Arial, Arial, Helvetica] gives "Arial,Helvetica".
     * An empty list gives "".
     * @param key the log key the string is sent under; it names the field, the string doesn't
     * depend on it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toSendString(values: List<String>, key: String): String = values.distinct().joinToString(",")
}
