// Stand-in for Minecraft's EnchantmentHelper: an entity's protection stands in for its enchanted gear.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static float getDamageProtection(ServerLevel level, LivingEntity entity, DamageSource source) {
        return entity.protection;
    }
}
