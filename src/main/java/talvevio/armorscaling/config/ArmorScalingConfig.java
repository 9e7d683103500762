/*
 * Builds a NeoForge config spec with a single boolean, debugMode, in a debug section, defaulting
 * to false; the static block fills SPEC and DEBUG_MODE once, at class load.
 */
package talvevio.armorscaling.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ArmorScalingConfig {

    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue DEBUG_MODE;

    static {
        BUILDER.comment("ArmorScaling configuration");
        BUILDER.push("debug");
        DEBUG_MODE = BUILDER
                .comment("Enables debug logging in the console.")
                .define("debugMode", false);
        // Pop closes the debug section before build, so any entry added later sits at top level.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private ArmorScalingConfig() {}
}
