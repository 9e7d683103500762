// Stand-in for Minecraft's DamageTypeTags: a tag is the set of damage message ids it holds.
package net.minecraft.tags;

import java.util.Set;

public final class DamageTypeTags {
    public static final Set<String> BYPASSES_ARMOR = Set.of("fall", "drown", "starve", "magic");

    private DamageTypeTags() {}
}
