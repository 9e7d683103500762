/*
 * Turns a DefenseSnapshot into a DefenseResult with one formula. Armor, virtual armor from
 * protection points and eight times toughness are summed into a defense value. Mitigation is
 * defense/(defense+damage), capped at 90%, and resistance is then stacked multiplicatively before
 * a second 90% cap. Non-positive damage and armor-bypassing damage return early with zero
 * mitigation. Every path reports through DebugLog.defense before returning, and nothing is kept
 * between calls.
 */
package talvevio.armorscaling.attributes.events.defense;

import talvevio.armorscaling.attributes.events.defense.scaling.ProtectionCurve;
import talvevio.armorscaling.internal.defense.DebugLog;

/**
 * Stateless math engine.
 *
 * This class contains ONLY the mathematical formulas for
 * armor + protection + toughness damage reduction.
 *
 */
public class DefenseEngine {

    /**
     * Applied twice, once to armor mitigation alone and once to the combined value, so any hit
     * that reaches the full calculation keeps at least 10% of its raw damage.
     */
    private static final float MAX_MITIGATION = 0.90F; // cap: max 90% reduction from armor/resistance/final
    /**
     * Each toughness point counts as eight armor points; toughness 2 adds 16 to total defense.
     */
    private static final float TOUGHNESS_DEFENSE_BONUS = 8.0F;

    private DefenseEngine() {}

    public static DefenseResult calculate(DefenseSnapshot snap) {
        float raw = snap.incomingDamage();

        // The result reports zero final damage but keeps armor, protection points and resistance
        // level for the caller.
        if (raw <= 0.0F) {
            DebugLog.defense(
                    "[DEF] phase=CALC_SKIP target={} src={} raw={} reason=non-positive",
                    snap.target().getName().getString(),
                    snap.source().getMsgId(),
                    DefenseDebugFormatter.fmt(raw)
            );
            return new DefenseResult(
                    snap.armor(), snap.protectionPoints(), 0.0F, 0.0F, 0.0F, 0.0F, snap.resistanceLevel()
            );
        }

        // Damage types that bypass regular armor.
        if (snap.bypassesArmor()) {
            DebugLog.defense(
                    "[DEF] phase=CALC_BYPASS target={} src={} raw={} armor={} tough={} prot={} resistance={} final={} reason=bypasses-armor",
                    snap.target().getName().getString(),
                    snap.source().getMsgId(),
                    DefenseDebugFormatter.fmt(raw),
                    DefenseDebugFormatter.fmt(snap.armor()),
                    DefenseDebugFormatter.fmt(snap.toughness()),
                    snap.protectionPoints(),
                    snap.resistanceLevel(),
                    DefenseDebugFormatter.fmt(raw)
            );
            // Bypassing damage passes through unchanged. Resistance is not applied on this path
            // either, and all reduction fields are zero.
            return new DefenseResult(
                    snap.armor(), snap.protectionPoints(), 0.0F, 0.0F, 0.0F, raw, snap.resistanceLevel()
            );
        }

        // ProtectionCurve converts protection points into an armor-equivalent value.
        float virtualArmor = ProtectionCurve.getVirtualArmor(snap.protectionPoints());
        float toughnessBonus = snap.toughness() * TOUGHNESS_DEFENSE_BONUS;
        float totalDefense = snap.armor() + virtualArmor + toughnessBonus;
        // Mitigation falls as the hit grows: defense 20 against raw 5 gives 0.80, but against raw
        // 20 gives 0.50. Raw is positive here, so the denominator cannot be zero.
        float mitigation = totalDefense / (totalDefense + raw); // BASE CALC
        mitigation = Math.min(mitigation, MAX_MITIGATION); // cap armor mitigation

        // Level 4 and above all give 0.80; level 0 gives 0.
        float resistanceMitigation = Math.min(snap.resistanceLevel() * 0.20F, 0.80F); //EACH +1 resistance = 20%; Max resistance = 80%

        // Reductions multiply on the remaining damage rather than adding. Armor 0.75 with
        // resistance 0.20 gives 1 - 0.25*0.80 = 0.80, so raw 10 becomes 2.0 two lines below.
        float finalMitigation = 1.0F - ((1.0F - mitigation) * (1.0F - resistanceMitigation));
        // Armor 0.50 with resistance 0.80 gives exactly 0.90; anything higher is clamped back to
        // 0.90.
        finalMitigation = Math.min(finalMitigation, MAX_MITIGATION); // 100% reduction protection
        float finalDamage = raw * (1.0f - finalMitigation);

        // With the cap at 0.90 and raw positive, finalDamage stays at least 10% of raw, and this
        // clamp sets a floor of zero.
        if (finalDamage < 0.0F) {finalDamage = 0.0F;}

        // Mitigation ratios use four decimals so small differences stay visible that two decimals
        // would round away.
        DebugLog.defense(
                "[DEF] phase=CALC target={} src={} raw={} armorBase={} protPts={} virtualArmor={} tough={} toughBonus={} totalDefense={} armorMit={} resistanceLvl={} resistanceMit={} finalMit={} finalDamage={}",
                snap.target().getName().getString(),
                snap.source().getMsgId(),
                DefenseDebugFormatter.fmt(raw),
                DefenseDebugFormatter.fmt(snap.armor()),
                snap.protectionPoints(),
                DefenseDebugFormatter.fmt(virtualArmor),
                DefenseDebugFormatter.fmt(snap.toughness()),
                DefenseDebugFormatter.fmt(toughnessBonus),
                DefenseDebugFormatter.fmt(totalDefense),
                DefenseDebugFormatter.fmt4(mitigation),
                snap.resistanceLevel(),
                DefenseDebugFormatter.fmt4(resistanceMitigation),
                DefenseDebugFormatter.fmt4(finalMitigation),
                DefenseDebugFormatter.fmt(finalDamage)
        );

        // totalArmor receives totalDefense, including virtual armor and the toughness bonus.
        return new DefenseResult(
                totalDefense,
                snap.protectionPoints(),
                mitigation,
                resistanceMitigation,
                finalMitigation,
                finalDamage,
                snap.resistanceLevel()
        );
    }

}
