/*
 * Brackets each getDamageAfterMagicAbsorb call with a HEAD inject that records the hurt entity and
 * damage source in DamageCalculatorMixinState and a RETURN inject that clears them.
 */
package talvevio.armorscaling.mixin;

import talvevio.armorscaling.internal.defense.DamageCalculatorMixinState;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Holds the target and source in DamageCalculatorMixinState while the magic-absorb step runs, so
 * that DamageCalculatorMixin.getInflictedDamage, which gets neither, can apply custom protection.
 */
@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    @Inject(
            method = "getDamageAfterMagicAbsorb(Lnet/minecraft/world/damagesource/DamageSource;F)F",
            at = @At("HEAD")
    )
    private void storeMagicAbsorbTarget(DamageSource damageSource, float damage, CallbackInfoReturnable<Float> cir) {
        // The cast through Object is needed because the mixin class is not a LivingEntity at
        // compile time; once applied, this is the entity being hurt.
        DamageCalculatorMixinState.set((LivingEntity) (Object) this, damageSource);
    }

    @Inject(
            method = "getDamageAfterMagicAbsorb(Lnet/minecraft/world/damagesource/DamageSource;F)F",
            at = @At("RETURN")
    )
    private void clearMagicAbsorbTarget(DamageSource damageSource, float damage, CallbackInfoReturnable<Float> cir) {
        // A RETURN inject runs before each normal return of the method, not when it exits by an
        // exception.
        DamageCalculatorMixinState.clear();
    }
}
