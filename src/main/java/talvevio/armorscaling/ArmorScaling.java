/*
 * Mod entry point: on construction it registers the common config spec under a fixed file name and
 * logs one startup message.
 */
package talvevio.armorscaling;

import com.mojang.logging.LogUtils;

import talvevio.armorscaling.config.ArmorScalingConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(ArmorScaling.MODID)
public class ArmorScaling {
    public static final String MODID = "armorscaling";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ArmorScaling(ModContainer modContainer) {
        // Registered as the COMMON type, so the same spec and file name apply on both client and
        // server.
        modContainer.registerConfig(ModConfig.Type.COMMON, ArmorScalingConfig.SPEC, "armorscaling-common.toml");
        LOGGER.info("ArmorScaling initialized");
    }
}
