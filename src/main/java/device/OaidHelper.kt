package device

/**
 * The device's OAID. This build has no OAID provider (the phone makers' MSA SDK): nothing reads one,
 * so the OAID is the one held here, or null.
 */
object OaidHelper {

    @Volatile
    private var oaid: String? = null

    /** Nothing to start: there is no OAID provider to ask. */
    @JvmStatic
    fun init() {
    }

    /** The held OAID (null when there is none). */
    @JvmStatic
    fun current(): String? = oaid

    @JvmStatic
    fun getOaid(callback: (String?) -> Unit) {
        callback(oaid)
    }
}
