/*
 * Cancels the two vanilla damage-reduction formulas at their start and returns its own result
 * instead. The armor step always computes the vanilla value locally. When custom defense is on, it
 * builds a snapshot, passes it to DefenseEngine for the final damage, and returns the vanilla
 * value if anything throws. The protection step returns vanilla scaling when custom defense is
 * off. With custom defense on, it passes damage through unchanged unless the stored source
 * bypasses armor, and in that case applies a capped reduction. Target and source come from the
 * thread-local state.
 */
package talvevio.armorscaling.mixin;

import talvevio.armorscaling.ArmorScaling;
import talvevio.armorscaling.attributes.events.defense.DefenseDebugFormatter;
import talvevio.armorscaling.attributes.events.defense.DefenseDebugState;
import talvevio.armorscaling.attributes.events.defense.DefenseEngine;
import talvevio.armorscaling.attributes.events.defense.DefenseResult;
import talvevio.armorscaling.attributes.events.defense.DefenseSnapshot;
import talvevio.armorscaling.config.ArmorScalingConfig;
import talvevio.armorscaling.internal.defense.DamageCalculatorMixinState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Both injections target static methods of CombatRules, so the handlers are static too.
 */
@Mixin(CombatRules.class)
public class DamageCalculatorMixin {

    @Unique
    private static final Logger LOGGER = ArmorScaling.LOGGER;

    /**
     * The flag is read on every call, so no level is cached here.
     */
    @Unique
    private static void log(String message, Object... args) {
        if (ArmorScalingConfig.DEBUG_MODE.get()) {
            LOGGER.info(message, args);
        }
    }

    /**
     * HEAD with cancellable lets setReturnValue skip the whole vanilla body, while a return that
     * sets no value lets vanilla run as usual.
     */
    @Inject(
            method = "getDamageAfterAbsorb(Lnet/minecraft/world/entity/LivingEntity;FLnet/minecraft/world/damagesource/DamageSource;FF)F",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void getDamageLeft(
            LivingEntity entity,
            float damage,
            DamageSource damageSource,
            float armorValue,
            float armorToughness,
            CallbackInfoReturnable<Float> cir
    ) {
        // Read once at entry, so the whole call follows a single setting.
        final boolean customEnabled = DefenseDebugState.isCustomDefenseEnabled();

        // Non-finite inputs return without a value, leaving them to the unmodified vanilla method.
        if (!Float.isFinite(damage) || !Float.isFinite(armorValue) || !Float.isFinite(armorToughness)) {
            log("[DEF-MIXIN-ABORT-ARMOR] reason=non-finite damage={} armor={} tough={}",
                    damage, armorValue, armorToughness);
            return;
        }

        // The stored pair may differ from the arguments. It drives the custom path and the log,
        // while the vanilla value below still uses the arguments.
        LivingEntity targetEntity = DamageCalculatorMixinState.getTarget();
        DamageSource damageSourceState = DamageCalculatorMixinState.getSource();

        // Computed before any branch, so it serves as the custom-off result, the logged baseline
        // and the catch fallback.
        final float vanillaOut = armorscaling$vanillaArmor(entity, damage, damageSource, armorValue, armorToughness);
        final float vanillaReduction = DefenseDebugFormatter.reductionPercent(damage, vanillaOut);

        // If either field is missing, both are replaced together, so target and source always come
        // from the same call.
        if (targetEntity == null || damageSourceState == null) {
            // No stored state for this call; use the injected arguments instead.
            targetEntity = entity;
            damageSourceState = damageSource;
        }

        if (!customEnabled) {
            log("[DEF-ARMOR-VANILLA] target={} src={} rawIn={} armor={} tough={} out={} reduced={}% reason=custom-off",
                    targetEntity.getName().getString(),
                    damageSourceState.getMsgId(),
                    DefenseDebugFormatter.fmt(damage),
                    DefenseDebugFormatter.fmt(armorValue),
                    DefenseDebugFormatter.fmt(armorToughness),
                    DefenseDebugFormatter.fmt(vanillaOut),
                    DefenseDebugFormatter.fmt(vanillaReduction));
            cir.setReturnValue(vanillaOut);
            return;
        }

        // Any failure in capture, calculation or logging is caught, so the call still returns a
        // value.
        try {
            DefenseSnapshot snapshot = DefenseSnapshot.capture(targetEntity, damageSourceState, damage);
            DefenseResult result = DefenseEngine.calculate(snapshot);
            float customOut = result.finalDamage();
            float customReduction = DefenseDebugFormatter.reductionPercent(damage, customOut);

            log(
                    "[DEF-ARMOR-CUSTOM] {} rawIn={} vanillaOut={} vanillaRed={}% customOut={} customRed={}% prot={} totalArmor={} armorRed={} hitScale={} totalRed={}",
                    DefenseDebugFormatter.entityState(targetEntity, damageSourceState),
                    DefenseDebugFormatter.fmt(damage),
                    DefenseDebugFormatter.fmt(vanillaOut),
                    DefenseDebugFormatter.fmt(vanillaReduction),
                    DefenseDebugFormatter.fmt(customOut),
                    DefenseDebugFormatter.fmt(customReduction),
                    snapshot.protectionPoints(),
                    DefenseDebugFormatter.fmt(result.totalArmor()),
                    DefenseDebugFormatter.fmt4(result.armorReduction()),
                    DefenseDebugFormatter.fmt4(result.resistanceReduction()),
                    DefenseDebugFormatter.fmt4(result.totalReduction())
            );

            cir.setReturnValue(customOut);
        } catch (Throwable t) {
            // Errors are logged whether or not debugMode is on.
            LOGGER.error("[DEF-MIXIN-CUSTOM-ERROR] armor path failed", t);
            cir.setReturnValue(vanillaOut);
        }
    }

    /**
     * Handles the protection step, where enchantModifiers holds the protection points that vanilla
     * passes in.
     */
    @Inject(
            method = "getDamageAfterMagicAbsorb(FF)F",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void getInflictedDamage(
            float damage,
            float enchantModifiers,
            CallbackInfoReturnable<Float> cir
    ) {
        final boolean customEnabled = DefenseDebugState.isCustomDefenseEnabled();

        if (!Float.isFinite(damage) || !Float.isFinite(enchantModifiers)) {
            log("[DEF-MIXIN-ABORT-MAGIC] reason=non-finite damage={} prot={}", damage, enchantModifiers);
            return;
        }

        final float vanillaOut = armorscaling$vanillaMagic(damage, enchantModifiers);

        LivingEntity targetEntity = DamageCalculatorMixinState.getTarget();
        DamageSource damageSourceState = DamageCalculatorMixinState.getSource();

        // With custom defense off, the result equals vanilla protection scaling, computed locally.
        if (!customEnabled) {
            cir.setReturnValue(vanillaOut);
            return;
        }

        // With custom defense on, protection is skipped unless stored state exists and the source
        // bypasses armor. For example, a normal hit with 10 protection points returns its full
        // damage here.
        if (targetEntity == null || damageSourceState == null || !damageSourceState.is(DamageTypeTags.BYPASSES_ARMOR)) {
            cir.setReturnValue(damage);
            return;
        }

        try {
            // Gives 4% per point, capped at 40% from 10 points on. For example, 5 points on 10
            // damage gives 0.2 and an output of 8.0.
            float protectionReduction = Math.min(enchantModifiers * 0.04f, 0.4f);
            float damageAfterProtection = damage * (1.0f - protectionReduction);

            log("[DEF-MAGIC-CUSTOM-BYPASS] target={} rawIn={} protPoints={} protRed={}% out={}",
                    targetEntity.getName().getString(),
                    DefenseDebugFormatter.fmt(damage),
                    DefenseDebugFormatter.fmt(enchantModifiers),
                    DefenseDebugFormatter.fmt(protectionReduction * 100.0f),
                    DefenseDebugFormatter.fmt(damageAfterProtection));

            cir.setReturnValue(damageAfterProtection);
        } catch (Throwable t) {
            LOGGER.error("[DEF-MIXIN-CUSTOM-ERROR] magic path failed", t);
            cir.setReturnValue(vanillaOut);
        }
    }

    @Unique
    private static float armorscaling$vanillaArmor(LivingEntity entity, float damage, DamageSource damageSource, float armor, float armorToughness) {
        // Toughness widens the divisor: toughness 8 gives 4, so a 10-damage hit strips 2.5 armor
        // points.
        float toughnessDivisor = 2.0f + armorToughness / 4.0f;
        // Remaining armor never falls below a fifth of its value, and the cap below keeps base
        // effectiveness at most 0.8.
        float armorAfterDamage = Math.max(armor * 0.2f, armor - damage / toughnessDivisor);
        armorAfterDamage = Math.min(armorAfterDamage, 20.0f);
        // The attacker's weapon enchantments (such as Breach) change the armor's share, held to 0..1.
        float armorEffectiveness = armorAfterDamage / 25.0f;
        // The weapon adjustment applies only when the source has a weapon and the entity is on a
        // server level; otherwise the base effectiveness stands.
        ItemStack weapon = damageSource.getWeaponItem();
        if (weapon != null && entity.level() instanceof ServerLevel serverLevel) {
            armorEffectiveness = Math.min(Math.max(
                    EnchantmentHelper.modifyArmorEffectiveness(serverLevel, weapon, entity, damageSource, armorEffectiveness), 0.0f), 1.0f);
        }
        // Example: armor 20, toughness 8 and damage 10 leave 17.5 armor, which gives effectiveness
        // 0.7 and an output of 3.0.
        return damage * (1.0f - armorEffectiveness);
    }

    @Unique
    private static float armorscaling$vanillaMagic(float damage, float protection) {
        // Protection is clamped to 0..20, so the reduction tops out at 80%. For example, 10 points
        // on 10 damage gives 6.0.
        float clampedProtection = Math.min(Math.max(protection, 0.0f), 20.0f);
        return damage * (1.0f - clampedProtection / 25.0f);
    }
}
