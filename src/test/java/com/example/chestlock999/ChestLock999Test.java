/*
 * Runs the plugin end to end inside StandInServer on a JUnit temporary folder, feeding it console
 * and player lines and checking the captured output text or the files the plugin leaves. config
 * writes config.yml before a run, and two runs on one folder act as a server restart.
 */
package com.example.chestlock999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each run starts the stand-in server; bob and carl join, alice locks a chest at 1 1 1, then the test's lines run.
class ChestLock999Test {

    @TempDir
    Path dir;

    /**
     * Builds a new server per call on the same temp folder, so a second call in one test finds the
     * files the first left; all server and player messages land in one string, player lines
     * prefixed with [name].
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer server = new StandInServer(dir.toFile(), new PrintStream(out, true));
        // bob and carl act first so the server holds them as joined players, which trusting and
        // transferring by name need; zed, who never joins, is not found.
        Stream.concat(Stream.of("bob look 0 0 0", "carl look 0 0 0", "alice place CHEST 1 1 1", "alice look 1 1 1", "alice /lock"),
                Stream.of(lines)).forEach(server::run);
        server.stop();
        return out.toString();
    }

    private void config(String setting) throws Exception {
        Files.createDirectories(dir.resolve("plugins/ChestLock999"));
        // Each custom config lists CHEST and STONE as lockable, so tests can tell a listed block
        // that is no Container (STONE) from a Container that is not listed (DISPENSER).
        Files.writeString(dir.resolve("plugins/ChestLock999/config.yml"), setting + "\nlockable-blocks: [CHEST, STONE]\n");
    }

    private static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part);
        }
    }

    @Test
    void startWritesConfigAndRegistersCommands() throws Exception {
        String out = run("lock", "unlock", "trust", "untrust", "lockinfo", "locklist", "locktransfer", "trustgroup", "untrustgroup");
        // Ten pieces means nine refusals, one per command sent from the console, proving each of
        // the nine is registered and refuses non-players.
        assertEquals(10, out.split("This command can only be used by a player.").length);
        assertHas(out + Files.readString(dir.resolve("plugins/ChestLock999/config.yml")), "ChestLock999 enabled.", "max-locks-per-player: 100");
    }

    @Test
    void lockRefusesLockedChestsOtherBlocksAndPastTheLimit() throws Exception {
        config("max-locks-per-player: 1");
        String out = run("alice /lock", "alice place STONE 2 2 2", "alice look 2 2 2", "alice /lock",
                "alice place DISPENSER 3 3 3", "alice look 3 3 3", "alice /lock", "alice place CHEST 4 4 4", "alice look 4 4 4", "alice /lock");
        // Three pieces mean two refusals, for the STONE at 2 2 2 and the DISPENSER at 3 3 3; the
        // chest at 4 4 4 meets the limit of 1 instead.
        assertEquals(3, out.split("This is not a lockable container.").length);
        assertHas(out, "Container locked.", "This container is already locked.", "maximum lock limit (1)");
    }

    @Test
    void unlockIsForTheOwnerOnly() throws Exception {
        String out = run("bob look 1 1 1", "bob /unlock", "alice /unlock", "bob open 1 1 1");
        assertHas(out, "[bob] You are not the owner of this container.", "[alice] Container unlocked.", "bob opened it.");
    }

    @Test
    void trustLetsAKnownPlayerIn() throws Exception {
        String out = run("alice /trust zed", "alice /trust", "alice /trust bob", "bob open 1 1 1");
        assertHas(out, "Player not found.", "Usage: /trust <player>", "bob has been trusted.", "bob opened it.");
    }

    @Test
    void untrustShutsThePlayerOut() throws Exception {
        assertHas(run("alice /trust bob", "alice /untrust bob", "bob open 1 1 1"), "bob has been untrusted.", "bob could not open it.");
    }

    @Test
    void trustGroupLetsItsMembersInUntilUntrusted() throws Exception {
        // The only tie between carl and group vip is the permission chestlock999.group.vip, so his
        // access follows it.
        String out = run("carl perm chestlock999.group.vip", "alice /trustgroup vip", "carl open 1 1 1", "alice /untrustgroup vip", "carl open 1 1 1");
        assertHas(out, "carl opened it.", "carl could not open it.");
    }

    @Test
    void lockCommandsRefuseStrangersUnknownPlayersAndFreeChests() throws Exception {
        String out = run("bob look 1 1 1", "bob /trustgroup vip", "bob /untrustgroup vip", "bob /locktransfer carl",
                "alice /locktransfer zed", "alice place CHEST 2 2 2", "alice look 2 2 2", "alice /lockinfo");
        // Four pieces mean three refusals, one each for bob's trustgroup, untrustgroup and
        // locktransfer on alice's chest.
        assertEquals(4, out.split("You are not the owner of this locked container.").length);
        assertHas(out, "Player 'zed' not found", "This container is not locked.");
    }

    @Test
    void lockInfoShowsOwnerAndTrust() throws Exception {
        assertHas(run("alice /trust bob", "alice /trustgroup vip", "alice /lockinfo"), "Owner: §falice", "Players: §fbob", "Groups: §fvip");
    }

    @Test
    void lockListShowsOwnLocksOnly() throws Exception {
        assertHas(run("alice /locklist", "bob /locklist"), "[alice] world 1 1 1", "[bob] You have no locked containers.");
    }

    @Test
    void lockTransferHandsOverKeepingTrust() throws Exception {
        String out = run("alice /trust carl", "alice /locktransfer bob", "alice open 1 1 1", "carl open 1 1 1", "bob look 1 1 1", "bob /unlock");
        assertHas(out, "alice could not open it.", "carl opened it.", "[bob] Container unlocked.");
    }

    @Test
    void strangerIsStoppedAndTheOwnerTold() throws Exception {
        String out = run("dave open 1 1 1", "alice open 1 1 1");
        assertHas(out, "[dave] This container is locked.", "[alice] dave tried to open your locked container.", "alice opened it.");
    }

    @Test
    void ownerIsNotToldWhenNotifyIsOff() throws Exception {
        config("notify-on-attempted-access: false");
        String out = run("dave open 1 1 1");
        assertTrue(out.contains("dave could not open it.") && !out.contains("tried to open"));
    }

    @Test
    void onlyTheOwnerBreaksAndThatFreesTheSpot() throws Exception {
        String out = run("dave break 1 1 1", "alice /lockinfo", "alice break 1 1 1", "alice /locklist");
        assertHas(out, "[dave] You are not the owner", "Owner: §falice", "[alice] Container unlocked.", "You have no locked containers.");
    }

    @Test
    void lockOnPlaceLocksPlacedContainers() throws Exception {
        config("default-lock-on-place: true");
        String out = run("alice place STONE 2 2 2");
        // The setup chest is locked on placement, so the setup's /lock reports already locked;
        // STONE is not a container, so nothing tries to lock it and no refusal is printed.
        assertTrue(out.contains("This container is already locked.") && !out.contains("not a lockable"));
    }

    @Test
    void locksOutliveARestart() throws Exception {
        // The first run saves the lock and its trust; in the second, the setup's /lock reports
        // already locked because the loaded lock is back.
        run("alice /trust bob", "alice /trustgroup vip");
        String out = run("bob open 1 1 1", "dave open 1 1 1", "alice /lockinfo", "alice /locklist");
        assertHas(out, "already locked.", "bob opened it.", "dave could not open it.", "Players: §fbob", "Groups: §fvip", "world 1 1 1");
    }

    @Test
    void locksInAMissingWorldAreDroppedAndTheRestSaved() throws Exception {
        run();
        Path file = dir.resolve("plugins/ChestLock999/locks.json");
        // The saved lock now names a world the server does not know, so the next run must drop it:
        // the setup chest locks anew and the file is saved with world again.
        Files.writeString(file, Files.readString(file).replace("world", "gone"));
        assertHas(run("alice /locklist") + Files.readString(file), "Container locked.", "[alice] world 1 1 1", "\"world\"");
    }
}
