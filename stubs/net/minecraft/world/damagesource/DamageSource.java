// Stand-in for Minecraft's DamageSource: a damage type's message id and the entity behind it.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class DamageSource {
    private final String msgId;
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public String getMsgId() {
        return msgId;
    }

    public Entity getEntity() {
        return entity;
    }

    public ItemStack getWeaponItem() {
        return entity != null ? entity.getWeaponItem() : null;
    }

    public boolean is(Set<String> tag) {
        return tag.contains(msgId);
    }
}
