/*
 * Builds a plain-text summary of the local player's situation that is appended directly after a
 * user message before it goes to the LLM. It reads the player, the level and the entities around
 * it, and adds only the lines that apply.
 */
package net.talmera.asistant.client.brain;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * LLM isteğine eklenecek kısa bir oyun durumu özeti üretir.
 */
public final class WorldContext {
    private WorldContext() {}

    /**
     * @return istek metnine eklenecek durum bloğu: konum, biyom, boyut,
     *         can/açlık, zaman, eldeki eşya, yakındaki varlıklar. Oyunda
     *         değilse boş döner.
     */
    public static String snapshot() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        // Outside a world it returns an empty string, so a caller's message + snapshot() leaves
        // the message unchanged.
        if (player == null || level == null) return "";

        // The two leading newlines separate the block from the user's text it is appended to.
        StringBuilder sb = new StringBuilder("\n\n[OYUN DURUMU]\n");
        BlockPos pos = player.blockPosition();
        sb.append("Konum: x=").append(pos.getX())
                .append(" y=").append(pos.getY())
                .append(" z=").append(pos.getZ()).append('\n');

        // Biyom anahtarı varsa ekle
        level.getBiome(pos).unwrapKey().ifPresent(key -> sb.append("Biyom: ").append(key.identifier()).append('\n'));

        sb.append("Boyut: ").append(level.dimension().identifier()).append('\n');
        // Health is cast to int and the denominator is fixed at 20, so 7.5 health prints as
        // "7/20".
        sb.append("Can: ").append((int) player.getHealth()).append("/20, Açlık: ")
                .append(player.getFoodData().getFoodLevel()).append("/20\n");
        // The rain suffix only follows the day or night word, e.g. "gece, yağmurlu".
        sb.append("Zaman: ").append(level.isBrightOutside() ? "gündüz" : "gece")
                .append(level.isRaining() ? ", yağmurlu" : "").append('\n');

        ItemStack held = player.getMainHandItem();
        // An empty main hand omits the line entirely.
        if (!held.isEmpty()) {
            sb.append("Eldeki eşya: ").append(held.getHoverName().getString())
                    .append(" x").append(held.getCount()).append('\n');
        }

        // Yakındaki varlıklar: 16 blok içinde, oyuncu kendisi ve diğer oyuncular hariç
        Map<String, Integer> nearby = new HashMap<>();
        for (Entity e : level.entitiesForRendering()) {
            // Every player, the local one included, is skipped, so only non-player entities are
            // counted.
            if (e == player || e instanceof Player) continue;
            // The bound is inclusive: a squared distance of exactly 256 is still counted.
            if (e.distanceToSqr(player) <= 16 * 16) {
                // Entities are grouped by their localized type name, so two zombies give one entry
                // with count 2; HashMap iteration leaves the listing order unspecified.
                nearby.merge(e.getType().getDescription().getString(), 1, Integer::sum);
            }
        }
        if (!nearby.isEmpty()) {
            sb.append("Yakındaki varlıklar (16 blok): ");
            nearby.forEach((name, count) -> sb.append(name).append(" x").append(count).append(", "));
            // Strips the trailing ", " after the last entry, e.g. "Cow x3, Pig x1, " becomes "Cow
            // x3, Pig x1".
            sb.setLength(sb.length() - 2);
            sb.append('\n');
        }

        return sb.toString();
    }
}
