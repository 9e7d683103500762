// Stand-in for Minecraft's MobEffects: the effects that the mod reads.
package net.minecraft.world.effect;

public enum MobEffects {
    DAMAGE_RESISTANCE
}
