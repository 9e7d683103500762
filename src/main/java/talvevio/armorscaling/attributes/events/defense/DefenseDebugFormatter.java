/*
 * Static string helpers for defense debug lines. entityState packs a target's combat stats and the
 * damage source into one key=value line, and reductionPercent expresses how much a hit shrank. The
 * fmt and fmt4 overloads render a float or double to two or four decimals.
 */
package talvevio.armorscaling.attributes.events.defense;

import java.util.Locale;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Pure formatting helpers shared by defense debug logging.
 * This class intentionally contains no gameplay logic.
 */
public final class DefenseDebugFormatter {


    private DefenseDebugFormatter() {}


    /**
     * The attacker is the source entity's name, or "none" when the source has no entity, as with
     * fall damage.
     */
    public static String entityState(LivingEntity target, DamageSource source) {
        String attacker;
        if (source.getEntity() instanceof LivingEntity attackerEntity) {
            attacker = attackerEntity.getName().getString();
        } else if (source.getEntity() != null) {
            attacker = source.getEntity().getName().getString();
        } else {
            attacker = "none";
        }
        // The resistance level is amplifier + 1, or 0 without the effect, matching DefenseSnapshot
        // and DefenseEvents.
        int resistanceLevel = target.hasEffect(MobEffects.DAMAGE_RESISTANCE)
                ? target.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() + 1 : 0;
        return String.format(
                Locale.ROOT,
                "target=%s src=%s attacker=%s hp=%.2f/%.2f absorption=%.2f armor=%d tough=%.2f kbRes=%.2f resistance=%d",
                target.getName().getString(),
                source.getMsgId(),
                attacker,
                target.getHealth(),
                target.getMaxHealth(),
                target.getAbsorptionAmount(),
                target.getArmorValue(),
                target.getAttributeValue(Attributes.ARMOR_TOUGHNESS),
                target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE),
                resistanceLevel
        );
    }

    /**
     * Returns the percent of before that was removed: before 10 and after 2 give 80. A
     * non-positive before returns 0 instead of dividing by zero, and an after larger than before
     * gives a negative percent.
     */
    public static float reductionPercent(float before, float after) {
        if (before <= 0.0F) return 0.0F;
        return (1.0F - (after / before)) * 100.0F;
    }

    /**
     * Locale.ROOT always uses '.' as the decimal separator, so log output does not vary with the
     * machine's locale.
     */
    public static String fmt(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String fmt4(float value) {
        return String.format(Locale.ROOT, "%.4f", value);
    }

    public static String fmt4(double value) {
        return String.format(Locale.ROOT, "%.4f", value);}
}
