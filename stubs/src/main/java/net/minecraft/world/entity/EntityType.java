// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new);
    private final EntityFactory<T> factory;
    private final Identifier id;
    private EntityType(EntityFactory<T> factory, Identifier id) {
        this.factory = factory;
        this.id = id;
    }
    public static void bootstrap() { }
    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(factory, id));
    }
    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }
    public Component getDescription() { return Component.translatable("entity." + id.getNamespace() + "." + id.getPath()); }
    public interface Builder<T extends Entity> {
        /**
         * The category is ignored, unlike Minecraft's builder.
         */
        static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return key -> new EntityType<>(factory, key.identifier());
        }
        EntityType<T> build(ResourceKey<EntityType<?>> key);
    }
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
