/*
 * Gathers, at one moment, the target's armor and toughness attributes, its protection points via
 * DefenseEnchantReader, whether the source carries the bypasses-armor tag, and its resistance
 * level. These are packed with the incoming damage into a record for DefenseEngine.calculate.
 * Target and source are kept so the engine can name them in its logs.
 */
package talvevio.armorscaling.attributes.events.defense;

import talvevio.armorscaling.attributes.events.defense.util.DefenseEnchantReader;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Immutable snapshot of all entity state the DefenseEngine needs.
 * Captured from the game world — no game logic here.
 */
public record DefenseSnapshot(
        LivingEntity target,
        DamageSource source,
        float incomingDamage,
        float armor,
        float toughness,
        float protectionPoints,
        boolean bypassesArmor,    // true for damage tagged as bypassing armor
        int resistanceLevel // 0 = none; 1 = -20%; 2 = -40 %... etc
) {

    /**
     * Values are read from the entity when this is called and do not follow later changes to it.
     */
    public static DefenseSnapshot capture(LivingEntity target, DamageSource source, float incomingDamage) {
        float armor = (float) target.getAttributeValue(Attributes.ARMOR);
        float toughness = (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float protectionPoints = DefenseEnchantReader.getProtectionPoints(target, source);
        // When true, this flag sends calculate down its early pass-through path.
        boolean bypassesArmor = source.is(DamageTypeTags.BYPASSES_ARMOR);

        MobEffectInstance resistance = target.getEffect(MobEffects.DAMAGE_RESISTANCE);
        // Same amplifier + 1 mapping as the debug logs: Resistance II (amplifier 1) becomes 2,
        // which calculate turns into 40%.
        int resistanceLevel = resistance != null ? resistance.getAmplifier() + 1 : 0;

        return new DefenseSnapshot(target, source, incomingDamage, armor, toughness, protectionPoints, bypassesArmor, resistanceLevel);
    }

}
