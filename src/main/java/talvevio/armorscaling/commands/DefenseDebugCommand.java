/*
 * Registers a console command that turns the custom defense calculation on or off through
 * DefenseDebugState and reports the new state back to the sender.
 */
package talvevio.armorscaling.commands;

import talvevio.armorscaling.attributes.events.defense.DefenseDebugState;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /defensedebug custom &lt;true|false&gt; switches custom defense on or off.
 */
public final class DefenseDebugCommand {

    private DefenseDebugCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the boolean leaf has executes, so a line that stops at custom, or a word other than
        // true or false, fails to parse and leaves the flag as it was.
        dispatcher.register(Commands.literal("defensedebug")
                .then(Commands.literal("custom")
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    DefenseDebugState.setCustomDefenseEnabled(enabled);
                                    context.getSource().sendSuccess(() -> Component.literal("Custom defense: " + (enabled ? "ON" : "OFF")), true);
                                    // Returning 1 tells the dispatcher that one command ran
                                    // successfully.
                                    return 1;
                                }))));
    }
}
