// Stand-in for Minecraft's ItemStack: a weapon, with the armor-effectiveness change its
// enchantments make (Breach: -0.15 a level).
package net.minecraft.world.item;

public class ItemStack {
    public final float armorEffectiveness;

    public ItemStack(float armorEffectiveness) {
        this.armorEffectiveness = armorEffectiveness;
    }
}
