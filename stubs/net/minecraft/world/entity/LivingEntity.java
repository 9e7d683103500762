// Stand-in for Minecraft's LivingEntity: health, attributes and effects, hurt in the game's order
// and under the game's method names, so that mixins can target them.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Attributes, Double> attributes = new EnumMap<>(Attributes.class);
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    private float health = 20.0F;
    /** Stands in for the protection enchantments on the entity's gear. */
    public float protection;
    /** The item in the main hand, or null. */
    public ItemStack weapon;

    public LivingEntity(String name, Level level) {
        super(name, level);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        // Fixed at 20; Minecraft reads the max-health attribute.
        return 20.0F;
    }

    public float getAbsorptionAmount() {
        return 0.0F;
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public double getAttributeValue(Attributes attribute) {
        return attributes.getOrDefault(attribute, 0.0);
    }

    public void setAttributeBaseValue(Attributes attribute, double value) {
        attributes.put(attribute, value);
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffects effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(MobEffects effect) {
        return effects.containsKey(effect);
    }

    @Override
    public ItemStack getWeaponItem() {
        return weapon;
    }

    public boolean hurt(DamageSource source, float amount) {
        // Always applies the damage and returns true, without Minecraft's invulnerability, death
        // or hurt-cooldown checks.
        actuallyHurt(source, amount);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        float reduced = getDamageAfterMagicAbsorb(source, getDamageAfterArmorAbsorb(source, amount));
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount, reduced));
        health = Math.max(health - pre.getNewDamage(), 0.0F);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, pre.getNewDamage()));
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        return CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        // Has no tag checks: Minecraft skips resistance and protection for damage tagged to bypass
        // effects, resistance or enchantments, and returns 0 for non-positive amounts before
        // protection.
        if (hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
            amount *= Math.max(1.0F - (getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() + 1) * 0.2F, 0.0F);
        }
        float protection = level() instanceof ServerLevel serverLevel ? EnchantmentHelper.getDamageProtection(serverLevel, this, source) : 0.0F;
        return protection > 0.0F ? CombatRules.getDamageAfterMagicAbsorb(amount, protection) : amount;
    }
}
