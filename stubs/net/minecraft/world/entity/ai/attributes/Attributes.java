// Stand-in for Minecraft's Attributes: the attributes that the mod reads.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    ARMOR, ARMOR_TOUGHNESS, KNOCKBACK_RESISTANCE
}
