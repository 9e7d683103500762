package talvevio.armorscaling.attributes.events.defense;

/**
 * Immutable result returned by DefenseEngine.
 *
 * Pure data only. No Minecraft / NeoForge logic.
 */
public record DefenseResult(
        float totalArmor,
        float protectionPoints,
        float armorReduction,
        float resistanceReduction,
        float totalReduction,
        float finalDamage,
        int resistanceLevel
) {}
