package talvevio.armorscaling.attributes.events.defense.scaling;

/**
 * Converts arbitrary protection points into bounded virtual armor.
 * <p>
 * Responsibilities:
 * - Scale raw protection inputs
 * - Clamp to a maximum
 * </p>
 */
public final class ProtectionCurve {

    /**
     * Virtual armor points granted per point of protection.
     */
    private static final float VIRTUAL_ARMOR_PER_POINT = 0.75f;

    /**
     * Hard cap for virtual armor provided by protection.
     */
    private static final float VIRTUAL_ARMOR_CAP = 12.0f;

    private ProtectionCurve() {}

    /**
     * Calculates virtual armor from raw protection points.
     *
     * @param protectionPoints raw protection value from enchantments
     * @return virtual armor contribution (0.0+)
     */
    public static float getVirtualArmor(float protectionPoints) {
        // Zero or negative protection contributes nothing instead of subtracting armor.
        if (protectionPoints <= 0.0f) return 0.0f;
        // Protection converts at 0.75 per point and caps at 12, reached at 16 points. For example,
        // 8 points give 6 and 20 points still give 12.
        return Math.min(protectionPoints * VIRTUAL_ARMOR_PER_POINT, VIRTUAL_ARMOR_CAP);
    }
}
