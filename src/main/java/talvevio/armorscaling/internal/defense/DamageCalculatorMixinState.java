/*
 * Holds a target entity and damage source per thread. A caller stores them with set before a
 * damage calculation, the mixin reads them back, and clear resets both to null.
 */
package talvevio.armorscaling.internal.defense;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Shared mixin-side state for carrying the current target and damage source
 * into DamageCalculatorMixin.
 */
public final class DamageCalculatorMixinState {

    /**
     * Each thread lazily gets its own Context, so values set on one thread are never seen by
     * another.
     */
    private static final ThreadLocal<Context> CONTEXT = ThreadLocal.withInitial(Context::new);

    private DamageCalculatorMixinState() {}

    private static final class Context {
        LivingEntity target;
        DamageSource source;
    }

    public static void set(LivingEntity target, DamageSource source) {
        Context ctx = CONTEXT.get();
        ctx.target = target;
        ctx.source = source;
    }

    public static LivingEntity getTarget() {
        return CONTEXT.get().target;
    }

    public static DamageSource getSource() {
        return CONTEXT.get().source;
    }

    /**
     * The fields are nulled but the Context stays attached to the thread, so later calls reuse it.
     */
    public static void clear() {
        Context ctx = CONTEXT.get();
        ctx.target = null;
        ctx.source = null;
    }
}
