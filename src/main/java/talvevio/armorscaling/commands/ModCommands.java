/*
 * Registers the mod's debug command with the dispatcher each time the command registration event
 * fires, through an automatic event bus subscription.
 */
package talvevio.armorscaling.commands;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Central registration point for all ArmorScaling commands.
 */
@EventBusSubscriber(modid = "armorscaling")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        DefenseDebugCommand.register(event.getDispatcher());
    }
}
