/*
 * Registers the mod's commands into a fresh dispatcher, flips the custom switch off and then on
 * from a source that records its replies, and checks that a non-boolean word is rejected without
 * changing the flag.
 */
package talvevio.armorscaling.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import talvevio.armorscaling.attributes.events.defense.DefenseDebugState;

class DefenseDebugCommandTest {

    @Test
    void customSwitchesDefenseAndRejectsANonBool() throws CommandSyntaxException {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        ModCommands.onRegisterCommands(new RegisterCommandsEvent(dispatcher));
        List<String> answers = new ArrayList<>();
        // Each sendSuccess reply lands in answers as plain text, in the order the commands ran.
        CommandSourceStack source = new CommandSourceStack(message -> answers.add(message.getString()));

        dispatcher.execute("defensedebug custom false", source);
        assertFalse(DefenseDebugState.isCustomDefenseEnabled());
        dispatcher.execute("defensedebug custom true", source);
        assertTrue(DefenseDebugState.isCustomDefenseEnabled());
        assertEquals(List.of("Custom defense: OFF", "Custom defense: ON"), answers);

        // The parse fails before the command body runs, so the flag keeps the true value set just
        // above.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("defensedebug custom maybe", source));
        assertTrue(DefenseDebugState.isCustomDefenseEnabled());
    }
}
