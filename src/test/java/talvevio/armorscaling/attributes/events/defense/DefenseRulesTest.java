/*
 * Calls the defense engine, the protection curve and the debug formatter directly, with one shared
 * target and mob-damage source, and checks exact results at the caps and edge cases.
 */
package talvevio.armorscaling.attributes.events.defense;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import talvevio.armorscaling.attributes.events.defense.scaling.ProtectionCurve;

class DefenseRulesTest {
    private static final LivingEntity TARGET = new LivingEntity("target", new ServerLevel());
    private static final DamageSource SOURCE = new DamageSource("mob", null);

    private static DefenseResult calculate(float raw, float armor, float toughness, boolean bypassesArmor, int resistanceLevel) {
        return DefenseEngine.calculate(new DefenseSnapshot(TARGET, SOURCE, raw, armor, toughness, 0.0F, bypassesArmor, resistanceLevel));
    }

    @Test
    void engineLeavesNonPositiveAndArmorBypassingHitsAlone() {
        assertEquals(0.0F, calculate(-2.0F, 20.0F, 2.0F, false, 0).finalDamage());
        assertEquals(12.0F, calculate(12.0F, 20.0F, 2.0F, true, 2).finalDamage());
    }

    @Test
    void engineStopsLessOfBiggerHits() {
        // 12 damage against 20 armor and 2 toughness ends at 3, so 75% is stopped.
        assertEquals(3.0F, calculate(12.0F, 20.0F, 2.0F, false, 0).finalDamage(), 1e-5F);
    }

    @Test
    void resistanceMultipliesAndStopsAtEightyPercent() {
        // Resistance level 2 cuts a further 40%, at 20% a level, so 3 × 0.6 = 1.8. Level 5 would
        // cut 100% but stops at 80%, so 10 falls to 2.
        assertEquals(1.8F, calculate(12.0F, 20.0F, 2.0F, false, 2).finalDamage(), 1e-5F);
        assertEquals(2.0F, calculate(10.0F, 0.0F, 0.0F, false, 5).finalDamage(), 1e-5F);
    }

    @Test
    void armorAndTotalMitigationStopAtNinetyPercent() {
        DefenseResult result = calculate(1.0F, 1000.0F, 0.0F, false, 1);
        // 1000 armor caps the armor cut at 90%. Resistance 1 would take 0.1 down to 0.08, but the
        // total cut also stops at 90%, which leaves 0.1.
        assertEquals(0.9F, result.armorReduction(), 1e-6F);
        assertEquals(0.1F, result.finalDamage(), 1e-6F);
    }

    @Test
    void protectionCurveIgnoresNegativesScalesAndCaps() {
        assertEquals(0.0F, ProtectionCurve.getVirtualArmor(-3.0F));
        assertEquals(6.0F, ProtectionCurve.getVirtualArmor(8.0F));
        // 8 becomes 6, three quarters of it, but 20 gives 12 rather than 15, so a cap applies by
        // then.
        assertEquals(12.0F, ProtectionCurve.getVirtualArmor(20.0F));
    }

    @Test
    void reductionPercentGuardsAnEmptyBefore() {
        // A zero before returns 0 instead of dividing by zero; 10 down to 4 is (10 − 4) / 10 =
        // 60%.
        assertEquals(0.0F, DefenseDebugFormatter.reductionPercent(0.0F, 5.0F));
        assertEquals(60.0F, DefenseDebugFormatter.reductionPercent(10.0F, 4.0F), 1e-4F);
    }

    @Test
    void formattingKeepsADotUnderACommaLocale() {
        Locale previous = Locale.getDefault();
        // Germany's locale writes decimals with a comma, so a dot proves the formatter fixes the
        // separator; the finally restores the default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.50 1.50 0.7500 0.7500", String.join(" ", DefenseDebugFormatter.fmt(1.5F),
                    DefenseDebugFormatter.fmt(1.5), DefenseDebugFormatter.fmt4(0.75F), DefenseDebugFormatter.fmt4(0.75)));
        } finally {
            Locale.setDefault(previous);
        }
    }
}
