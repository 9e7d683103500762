// Stand-in for Minecraft's Entity: a name in a level.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Entity {
    private final Component name;
    private final Level level;

    public Entity(String name, Level level) {
        this.name = Component.literal(name);
        this.level = level;
    }

    public Component getName() {
        return name;
    }

    public Level level() {
        return level;
    }

    public ItemStack getWeaponItem() {
        return null;
    }
}
