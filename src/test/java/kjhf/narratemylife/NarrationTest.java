package kjhf.narratemylife;

import static kjhf.narratemylife.TestServer.heard;
import static kjhf.narratemylife.TestServer.lines;
import static kjhf.narratemylife.TestServer.reset;
import static kjhf.narratemylife.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * What the three listeners tell a narrated player. Each test has its own player, since last
 * actions are kept by name for as long as the plug-in's classes are loaded.
 */
class NarrationTest {

    @BeforeEach
    void freshServer() throws IOException {
        reset(true);
    }

    private static List<String> narration(String name, String... actions) throws IOException {
        String[] input = new String[actions.length + 2];
        input[0] = "join " + name;
        input[1] = name + " /narrate";
        System.arraycopy(actions, 0, input, 2, actions.length);
        List<String> heard = heard(name, run(input));
        // Drops the first line, "The voices will now speak to you.", which answers /narrate.
        return heard.subList(1, heard.size());
    }

    @Test
    void blocksUseThePlantListForPlantsWithBiomeAndCoordinates() throws IOException {
        // Saplings, roses, flowers and mushrooms go to the Plant lists; the material appears in
        // lower case with spaces, as RED_ROSE becomes "red rose", and lines without a position
        // default to PLAINS at 0, 0, 0.
        assertEquals(List.of("BlockPlace Bea stone DESERT 1, 2, -3", "BlockPlacePlant Bea red rose FOREST 4, 64, 5",
                "BlockPlacePlant Bea sapling PLAINS 0, 0, 0", "BlockBreakPlant Bea brown mushroom PLAINS 0, 0, 0",
                "BlockBreakPlant Bea yellow flower TAIGA 7, 8, 9", "BlockBreak Bea cobblestone PLAINS 0, 0, 0"),
                narration("Bea", "place Bea STONE 1 2 -3 DESERT", "place Bea RED_ROSE 4 64 5 FOREST", "place Bea SAPLING",
                        "break Bea BROWN_MUSHROOM", "break Bea YELLOW_FLOWER 7 8 9 TAIGA", "break Bea COBBLESTONE"));
    }

    @Test
    void itemTextGivesNameAndAmountAndAVowelListForOneItem() throws IOException {
        // A single item whose name starts with a vowel uses the Vowel list; more than one adds the
        // amount, as "12 arrow"; an amount of 0, as for STONE 0 and DIRT 0, gives no message.
        assertEquals(List.of("ItemPickupSingleVowel Ivy iron ingot", "ItemPickupSingle Ivy stone", "ItemPickupMultiple Ivy 12 arrow",
                "ItemDropSingleVowel Ivy egg", "ItemDropSingle Ivy torch", "ItemDropMultiple Ivy 64 cobblestone"),
                narration("Ivy", "pickup Ivy IRON_INGOT 1", "pickup Ivy STONE 1", "pickup Ivy ARROW 12", "pickup Ivy STONE 0",
                        "drop Ivy EGG 1", "drop Ivy TORCH 1", "drop Ivy COBBLESTONE 64", "drop Ivy DIRT 0"));
    }

    @Test
    void bedRespawnAndEggs() throws IOException {
        assertEquals(List.of("BedEnter Ben", "BedLeave Ben", "Respawn Ben", "EggHatch Ben", "EggNoHatch Ben"),
                narration("Ben", "bedenter Ben", "bedleave Ben", "respawn Ben", "egg Ben hatch", "egg Ben"));
    }

    @Test
    void bucketsOfWaterAndLava() throws IOException {
        // Still water counts as water and still lava as lava; emptying a bare bucket gives a plain
        // sentence rather than a list message.
        assertEquals(List.of("BucketWaterFill Bo", "BucketWaterFill Bo", "BucketLavaFill Bo", "BucketLavaFill Bo",
                "BucketWaterEmpty Bo", "BucketLavaEmpty Bo", "I emptied my bucket."),
                narration("Bo", "fill Bo WATER", "fill Bo STATIONARY_WATER", "fill Bo LAVA", "fill Bo STATIONARY_LAVA",
                        "empty Bo WATER_BUCKET", "empty Bo LAVA_BUCKET", "empty Bo BUCKET"));
    }

    @Test
    void milkIsSaidThenSilentTwiceThenFailsAtTheFourthUntilAnotherAction() throws IOException {
        // Five fill-AIR/empty-milk pairs: the first pair is narrated, the next two are silent, the
        // fourth gives one BucketMilkFail and the fifth nothing. Entering a bed resets the count,
        // so the last pair is narrated again.
        String[] milking = new String[13];
        for (int i = 0; i < 10; i += 2) {
            milking[i] = "fill Mia AIR";
            milking[i + 1] = "empty Mia MILK_BUCKET";
        }
        milking[10] = "bedenter Mia";
        milking[11] = "fill Mia AIR";
        milking[12] = "empty Mia MILK_BUCKET";
        assertEquals(List.of("BucketMilkFill Mia", "BucketMilkEmpty Mia", "BucketMilkFail Mia", "BedEnter Mia",
                "BucketMilkFill Mia", "BucketMilkEmpty Mia"), narration("Mia", milking));
    }

    @Test
    void fishingIsSaidOnceUntilAnotherAction() throws IOException {
        // The second fish is silent; the egg in between lets the third be said, and the fourth is
        // silent again.
        assertEquals(List.of("Fish Fay", "EggNoHatch Fay", "Fish Fay"),
                narration("Fay", "fish Fay", "fish Fay", "egg Fay", "fish Fay", "fish Fay"));
    }

    @Test
    void sneakingIsSaidFirstThenSilentThenRapidAtTheFifthUntilAnotherAction() throws IOException {
        // Twelve sneaks yield only Sneak and one SneakRapid; the fish at index 12 resets the
        // count, so the thirteenth sneak is said as Sneak.
        String[] sneaking = new String[14];
        Arrays.fill(sneaking, "sneak Sam");
        sneaking[12] = "fish Sam";
        assertEquals(List.of("Sneak Sam", "SneakRapid Sam", "Fish Sam", "Sneak Sam"), narration("Sam", sneaking));
    }

    @Test
    void damageWithItsCauseAndDeath() throws IOException {
        // Damage messages carry the cause; death carries only the name.
        assertEquals(List.of("Damage Dan entity attack", "Damage Dan fall", "Death Dan"),
                narration("Dan", "damage Dan ENTITY_ATTACK", "damage Dan FALL", "death Dan"));
    }

    @Test
    void aPlayerWhoIsNotNarratedHearsNothing() throws IOException {
        // Without /narrate, none of these actions reaches Nia.
        assertEquals(List.of(), heard("Nia", run("join Nia", "place Nia STONE", "break Nia STONE", "pickup Nia STONE 2",
                "drop Nia STONE 1", "bedenter Nia", "bedleave Nia", "respawn Nia", "egg Nia", "fill Nia WATER",
                "empty Nia BUCKET", "fish Nia", "sneak Nia", "damage Nia FALL", "death Nia")));
    }

    @Test
    void cancelledEventsAndOtherEntitiesAreNotNarrated() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Built directly and fed with handle, so events can be called between lines; the
        // PrintStream flushes on each println.
        StandInServer server = new StandInServer(new PrintStream(out, true, "UTF-8"));
        server.handle("join Cal");
        server.handle("Cal /narrate");
        Player cal = server.getPlayer("Cal");
        Block stone = new Block(Material.STONE, Biome.PLAINS, 0, 0, 0);
        Item item = new Item(new ItemStack(Material.STONE, 1));
        // Each of these ten events is cancelled before it is called, and none may be narrated.
        for (Event event : new Event[] {new BlockPlaceEvent(stone, cal), new BlockBreakEvent(stone, cal),
                new PlayerPickupItemEvent(cal, item), new PlayerDropItemEvent(cal, item), new PlayerBedEnterEvent(cal),
                new PlayerBucketFillEvent(cal, stone), new PlayerBucketEmptyEvent(cal, Material.WATER_BUCKET),
                new PlayerFishEvent(cal), new PlayerToggleSneakEvent(cal), new EntityDamageEvent(cal, DamageCause.FALL)}) {
            event.setCancelled(true);
            server.getPluginManager().callEvent(event);
        }
        // Damage and death of an Item, not a Player, must be ignored too.
        server.getPluginManager().callEvent(new EntityDamageEvent(item, DamageCause.FALL));
        server.getPluginManager().callEvent(new EntityDeathEvent(item));
        assertEquals(List.of("The voices will now speak to you."), heard("Cal", lines(out)));
    }
}
