package talvevio.armorscaling.internal.defense;

import talvevio.armorscaling.ArmorScalingLog;
import talvevio.armorscaling.config.ArmorScalingConfig;

/**
 * Defense-specific debug logger implementation.
 * <p>
 * Allows categorized logging for defense stages:
 * [DEFENSE], [DEFENSE-TRACE]
 * </p>
 */
public final class DebugLog {

    private DebugLog() {}

    // Runtime-togglable master switch
    public static boolean enabled() {
        // The config is read on every call, so the current debugMode value applies to every log
        // line.
        return ArmorScalingConfig.DEBUG_MODE.get();
    }

    /* ============================================================
     * Logging Helpers
     * ============================================================ */

    public static void defense(String message, Object... args) {
        if (enabled()) {
            ArmorScalingLog.MAIN.info("[DEFENSE] " + message, args);
        }
    }

    public static void trace(String message, Object... args) {
        if (enabled()) {
            // This logs at TRACE level, so output also needs the logger to allow TRACE. Turning on
            // debugMode alone prints nothing here.
            ArmorScalingLog.MAIN.trace("[DEFENSE-TRACE] " + message, args);
        }
    }
}
