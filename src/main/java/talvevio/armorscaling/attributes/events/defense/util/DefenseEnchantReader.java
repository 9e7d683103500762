package talvevio.armorscaling.attributes.events.defense.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Server-side only helper for reading enchantment-based damage protection.
 * <p>
 * Responsibilities:
 * - Wrap the EnchantmentHelper call
 * - Only read protection when the entity is in a server level
 */
public final class DefenseEnchantReader {

    private DefenseEnchantReader() {}

    /**
     * Reads the total damage protection from enchantments on the entity's equipment.
     * This value is the raw "protection points" used for damage reduction.
     *
     * @param entity The entity to read protection from.
     * @param source The source of the damage being prevented.
     * @return Total protection points (0 if no protection or entity is on client side).
     */
    public static float getProtectionPoints(LivingEntity entity, DamageSource source) {
        // EnchantmentHelper.getDamageProtection takes a ServerLevel. On the client the entity's
        // level is not one, so protection is never read there.
        if (entity.level() instanceof ServerLevel serverLevel) {
            return EnchantmentHelper.getDamageProtection(serverLevel, entity, source);
        }
        // A client-side entity gets 0, the same as no protection. Callers cannot tell these two
        // cases apart.
        return 0f;
    }
}
