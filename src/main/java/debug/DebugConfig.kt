package debug

/**
 * The debug switch (set at start from the stored debug-page setting).
 */
object DebugConfig {
    @JvmField
    var enabled: Boolean = false
}
