package talvevio.armorscaling.attributes.events.defense;

/**
 * Runtime toggles for defense debug experiments.
 * This class intentionally contains no gameplay-logging code.
 */
public final class DefenseDebugState {

    /**
     * Starts enabled. DefenseEvents reads it only to print custom=ON/OFF.
     */
    private static boolean customDefenseEnabled = true;

    private DefenseDebugState() {}

    public static boolean isCustomDefenseEnabled() {
        return customDefenseEnabled;
    }

    public static void setCustomDefenseEnabled(boolean enabled) {
        customDefenseEnabled = enabled;
    }
}
