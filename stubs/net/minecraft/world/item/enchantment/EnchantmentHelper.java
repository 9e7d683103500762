// Stand-in for Minecraft's EnchantmentHelper: an entity's protection stands in for its enchanted gear,
// a weapon's armor-effectiveness change for its enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static float getDamageProtection(ServerLevel level, LivingEntity entity, DamageSource source) {
        return entity.protection;
    }

    public static float modifyArmorEffectiveness(ServerLevel level, ItemStack tool, Entity entity, DamageSource source, float armorEffectiveness) {
        return armorEffectiveness + tool.armorEffectiveness;
    }
}
