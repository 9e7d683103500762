// Stand-in for Minecraft's CombatRules: the game's armor and protection formulas.
package net.minecraft.world.damagesource;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class CombatRules {

    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float armorLeft = Math.min(Math.max(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F), 20.0F);
        float armorFraction = armorLeft / 25.0F;
        ItemStack weapon = source.getWeaponItem();
        if (weapon != null && entity.level() instanceof ServerLevel serverLevel) {
            armorFraction = Math.min(Math.max(EnchantmentHelper.modifyArmorEffectiveness(serverLevel, weapon, entity, source, armorFraction), 0.0F), 1.0F);
        }
        return damage * (1.0F - armorFraction);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        return damage * (1.0F - Math.min(Math.max(protection, 0.0F), 20.0F) / 25.0F);
    }
}
