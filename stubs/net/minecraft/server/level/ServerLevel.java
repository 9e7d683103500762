// Stand-in for Minecraft's ServerLevel: the server's world, holding its entities by name.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final Map<String, Entity> entities = new HashMap<>();

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getName().getString(), entity);
        return true;
    }

    public Entity getEntity(String name) {
        return entities.get(name);
    }
}
