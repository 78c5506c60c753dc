package config

/**
 * Off by default. The switch is global and mutable, so a change affects every caller.
 */
object DebugFlags {
    /** Prints the stack trace of a failed image encode. */
    var verbose = false
}
