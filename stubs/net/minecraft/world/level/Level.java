// Stand-in for Minecraft's Level: a world with nothing in it but what ServerLevel holds.
package net.minecraft.world.level;

public class Level {
}
