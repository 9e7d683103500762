// Stand-in for Minecraft's CombatRules: the game's armor and protection formulas.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class CombatRules {

    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float armorLeft = Math.min(Math.max(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F), 20.0F);
        return damage * (1.0F - armorLeft / 25.0F);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        return damage * (1.0F - Math.min(Math.max(protection, 0.0F), 20.0F) / 25.0F);
    }
}
