/*
 * Debug-logging listeners for the living-damage event pair. The Pre handler records the original
 * damage and the Post handler records the damage actually applied, each alongside the target's
 * health, absorption, armor, toughness, knockback resistance and resistance level. Neither handler
 * changes the event. The custom= field comes from the static DefenseDebugState toggle, and
 * ArmorScalingConfig.DEBUG_MODE decides whether anything is written.
 */
package talvevio.armorscaling.attributes.events;

import talvevio.armorscaling.ArmorScaling;
import talvevio.armorscaling.attributes.events.defense.DefenseDebugFormatter;
import talvevio.armorscaling.attributes.events.defense.DefenseDebugState;
import talvevio.armorscaling.config.ArmorScalingConfig;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "armorscaling")
public class DefenseEvents {

    /**
     * Same instance as ArmorScaling.LOGGER, so these lines appear under the mod's main logger.
     */
    private static final Logger LOGGER = ArmorScaling.LOGGER;

    /**
     * DEBUG_MODE is checked on each call rather than cached here. Callers still build every
     * argument string, including formatted numbers, before this check runs.
     */
    private static void log(String message, Object... args) {
        if (ArmorScalingConfig.DEBUG_MODE.get()) {LOGGER.info(message, args);}
    }

    @SubscribeEvent //PRE.DAMAGE EVENT
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {

        LivingEntity target = event.getEntity();
        // The original damage is the amount before armor, enchantment and effect reductions, so
        // this line shows the pre-mitigation figure.
        float hurtAmount = event.getOriginalDamage();

        // Zero or negative hits produce no log line.
        if (hurtAmount <= 0.0F) return;

        //resistance -> amplifier: Damage Resistance +0 = 20% ; +1 = 40% ; +2 = 60%...
        MobEffectInstance resistance = target.getEffect(MobEffects.DAMAGE_RESISTANCE);
        // No effect gives 0; amplifier 2 gives level 3.
        int resistanceLevel = resistance != null ? resistance.getAmplifier()+1 : 0;
        double toughness = target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        double kbRes = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);

        //Before DAMAGE EVENT LOG
        log("[DEF-HURT] custom={} target={} src={} attacker={} hp={}/{} absorption={} armor={} tough={} kbRes={} resistance={} hurtAmount={}",
                DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
                target.getName().getString(),
                event.getSource().getMsgId(),
                (event.getSource().getEntity() != null ? event.getSource().getEntity().getName().getString() : "none"),
                DefenseDebugFormatter.fmt(target.getHealth()), DefenseDebugFormatter.fmt(target.getMaxHealth()),
                DefenseDebugFormatter.fmt(target.getAbsorptionAmount()),
                target.getArmorValue(),
                DefenseDebugFormatter.fmt(toughness),
                DefenseDebugFormatter.fmt(kbRes),
                resistanceLevel,
                DefenseDebugFormatter.fmt(hurtAmount));
    }

    @SubscribeEvent //POST.DAMAGE EVENT
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        // The new damage is the amount after all reductions, for comparison with the Pre line's
        // hurtAmount.
        float finalAmount = event.getNewDamage();

        // Hits reduced to zero produce no Post line, so a Pre line with no matching Post line
        // means the damage ended at zero or below.
        if(finalAmount <= 0.0F) return;

        MobEffectInstance resistance = target.getEffect(MobEffects.DAMAGE_RESISTANCE);
        int resistanceLevel = resistance != null ? (resistance.getAmplifier() + 1) : 0;
        double toughness = target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        double kbRes = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);

        // Same fields in the same order as the Pre log, with finalApplied in place of hurtAmount,
        // so the two lines for one hit can be read side by side.
        log("[DEF-DAMAGE] custom={} target={} src={} attacker={} hp={}/{} absorption={} armor={} tough={} kbRes={} resistance={} finalApplied={}",
                DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
                target.getName().getString(),
                event.getSource().getMsgId(),
                (event.getSource().getEntity() != null ? event.getSource().getEntity().getName().getString() : "none"),
                DefenseDebugFormatter.fmt(target.getHealth()), DefenseDebugFormatter.fmt(target.getMaxHealth()),
                DefenseDebugFormatter.fmt(target.getAbsorptionAmount()),
                target.getArmorValue(),
                DefenseDebugFormatter.fmt(toughness),
                DefenseDebugFormatter.fmt(kbRes),
                resistanceLevel,
                DefenseDebugFormatter.fmt(finalAmount));

    }
}
