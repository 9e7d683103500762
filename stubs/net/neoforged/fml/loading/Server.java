// Stand-in for the NeoForge dedicated server, run by ServerLauncher inside its transforming class
// loader: it loads the mod as FML would, then reads console lines from standard input.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Server {

    private Server() {}

    public static void run(String modId, Path modRoot) throws Exception {
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(modRoot)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        // Classes are read with ASM, not loaded, until their annotations name this mod.
        for (Path file : classFiles) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : node.visibleAnnotations != null ? node.visibleAnnotations : List.<AnnotationNode>of()) {
                if (annotation.values == null || !modId.equals(annotation.values.get(1))) continue;
                Class<?> type = Class.forName(node.name.replace('/', '.'), false, Server.class.getClassLoader());
                if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) modClass = type;
                if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscribers.add(type);
            }
        }
        // Only a constructor taking a ModContainer is tried here; FML also accepts constructors
        // taking the mod event bus or the dist, in any order.
        Objects.requireNonNull(modClass, "No @Mod class for " + modId).getConstructor(ModContainer.class).newInstance(new ModContainer());
        // All subscribers go on the game bus here; FML also reads the annotation's side and bus
        // settings before registering a class.
        subscribers.forEach(NeoForge.EVENT_BUS::register);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        ServerLevel level = new ServerLevel();
        CommandSourceStack console = new CommandSourceStack(message -> System.out.println(message.getString()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                // A leading slash is required here; the real server console runs commands with or
                // without one.
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), console);
                } else if (words[0].equals("spawn") && words.length == 6) {
                    LivingEntity entity = new LivingEntity(words[1], level);
                    entity.setAttributeBaseValue(Attributes.ARMOR, Double.parseDouble(words[2]));
                    entity.setAttributeBaseValue(Attributes.ARMOR_TOUGHNESS, Double.parseDouble(words[3]));
                    entity.protection = Float.parseFloat(words[4]);
                    int resistanceLevel = Integer.parseInt(words[5]);
                    if (resistanceLevel > 0) entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, resistanceLevel - 1));
                    level.addFreshEntity(entity);
                } else if (words[0].equals("hurt") && words.length >= 4 && words.length <= 6) {
                    LivingEntity entity = (LivingEntity) Objects.requireNonNull(level.getEntity(words[1]), "No entity named " + words[1]);
                    LivingEntity attacker = words.length >= 5 ? new LivingEntity(words[4], level) : null;
                    if (words.length == 6) attacker.weapon = new ItemStack(Float.parseFloat(words[5]));
                    entity.hurt(new DamageSource(words[3], attacker), Float.parseFloat(words[2]));
                    System.out.printf(Locale.ROOT, "%s health=%.2f/%.2f%n", words[1], entity.getHealth(), entity.getMaxHealth());
                } else {
                    System.out.println("Unknown line; expected spawn <name> <armor> <toughness> <protection> <resistanceLevel>, hurt <name> <amount> <damageType> [<attacker> [<armorEffectiveness>]] or /<command>");
                }
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
