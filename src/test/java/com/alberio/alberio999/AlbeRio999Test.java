/*
 * Enables the plugin in-process against a local TwitchServer and checks console output and saved
 * data. enable copies the bundled config.yml with the channel set to streamer, the remaining empty
 * strings set to x, the Twitch URLs pointed at localhost and 300 replaced by 2. All tests share
 * one plugin and its data, so each test uses its own player names.
 */
package com.alberio.alberio999;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;
import standin.TwitchServer;

class AlbeRio999Test {
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static AlbeRio999 plugin;
    static Path data;

    @BeforeAll
    static void enable(@TempDir Path folder) throws Exception {
        // Created before the config is written, because the localhost ports put into the config
        // are read from this server.
        Server.twitch = new TwitchServer(0, 0);
        data = Files.createDirectories(folder.resolve("AlbeRio999"));
        // The channel replacement must come before the blanket replacement of "" with x, or the
        // channel would end up as x instead of streamer.
        Files.writeString(data.resolve("config.yml"), new String(AlbeRio999.class.getResourceAsStream("/config.yml")
                .readAllBytes(), UTF_8).replace("channel: \"\"", "channel: streamer").replace("\"\"", "x")
                .replaceAll("https://(api|id).twitch.tv", "http://localhost:" + Server.twitch.getHttpPort())
                .replace("wss://irc-ws.chat.twitch.tv:443", "ws://localhost:" + Server.twitch.getPort())
                .replace("300", "2"));
        // Redirected before enabling, with autoflush on, so everything the plugin and server print
        // lands in out.
        System.setOut(new PrintStream(out, true));
        plugin = (AlbeRio999) Server.enable(AlbeRio999Test.class.getClassLoader(), folder.toFile());
    }

    static String run(String line) {
        out.reset();
        Server.run(line);
        return out.toString(UTF_8);
    }

    static void expect(String line, String text) {
        assertTrue(run(line).contains(text));
    }

    /**
     * Twenty ticks make one second: a task on a 20-tick period runs exactly once, as its countdown
     * reaches zero on the twentieth tick.
     */
    static String second() {
        out.reset();
        for (int tick = 0; tick < 20; tick++)
            Bukkit.tick();
        return out.toString(UTF_8);
    }

    /**
     * Chat events arrive on twitch4j's threads, so the line is resent every 100 ms, at most 100
     * times, until the viewer's presence in the chatter set matches present.
     */
    static void chat(String line, String viewer, boolean present) throws InterruptedException {
        for (int i = 0; i < 100 && plugin.getTwitchChatManager().getActiveChatters().contains(viewer) != present; i++) {
            run("twitch " + line);
            Thread.sleep(100);
        }
    }

    static String uuid(String player) {
        return Bukkit.getOfflinePlayer(player).getUniqueId().toString();
    }

    static int time(String player, String key) {
        return plugin.getDataManager().getTime().getInt("time." + uuid(player) + key);
    }

    /**
     * Reads the saved file, so this also checks that the link reached disk: Other_TV is stored
     * lower-cased and the earlier alice_tv link is gone.
     */
    @Test
    void linkKeepsOneLowerCaseNamePerPlayer() throws Exception {
        run("alice: linktwitch alice_tv");
        run("alice: linktwitch Other_TV");
        String saved = Files.readString(data.resolve("usernames.yml"));
        assertTrue(saved.contains("other_tv: " + uuid("alice")) && !saved.contains("alice_tv"));
        expect("alice: linktwitch", "Usage");
    }

    /**
     * bob is not an op and is refused, while the console, which has every permission, gets a code.
     * The lower-cased code is accepted once and refused on the second try.
     */
    @Test
    void generatedPointsCodeRaisesTheBalanceOnce() {
        expect("bob: twitchpoints", "You have 0 ");
        expect("bob: twitchreward generate", "permission");
        String code = run("twitchreward generate").replaceAll("(?s).*Generated code: (\\w+).*", "$1");
        expect("bob: twitchredeem " + code.toLowerCase(), "redeemed 100 Twitch Points");
        expect("bob: twitchredeem " + code, "invalid");
        expect("bob: twitchpoints", "You have 100 ");
        expect("twitchpoints", "Only players");
    }

    /**
     * The code is written straight into the in-memory redeemcodes. uses_left goes from 2 to 1, and
     * redeeming the last use removes the entry.
     */
    @Test
    void itemCodeCountsDownItsUses() {
        FileConfiguration codes = plugin.getDataManager().getRedeemcodes();
        codes.set("codes.GEMS22.reward_type", "item");
        codes.set("codes.GEMS22.reward", "diamond 2");
        codes.set("codes.GEMS22.uses_left", 2);
        expect("carol: twitchredeem GEMS22", "[carol] +2 DIAMOND");
        assertEquals(1, codes.getInt("codes.GEMS22.uses_left"));
        run("carol: twitchredeem GEMS22");
        assertFalse(codes.contains("codes.GEMS22"));
    }

    /**
     * 3725 seconds is 3600 + 120 + 5, which is shown as 1h 2m 5s.
     */
    @Test
    void timeIsShownInHoursMinutesAndSeconds() {
        plugin.getDataManager().getTime().set("time." + uuid("dave") + ".seconds_watched", 3725);
        expect("twitchtime dave", "1h 2m 5s");
    }

    /**
     * After the reload, an empty client id leaves isStreamerLive false even though the streamer
     * was set live, and the edited message is used. The original file is then restored and
     * reloaded for the tests that follow.
     */
    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        Path config = data.resolve("config.yml");
        String original = Files.readString(config);
        Files.writeString(config, original.replace("client_id: x", "client_id: ''").replace("That code", "This code"));
        run("twitch live streamer");
        run("twitchreload");
        expect("frank: twitchredeem NOPE00", "This code");
        assertFalse(plugin.getTwitchIntegration().isStreamerLive());
        Files.writeString(config, original);
        run("twitchreload");
        run("twitch offline streamer");
    }

    /**
     * Announced on the first second after going live, silent on the next, and announced again
     * after an offline-to-live change.
     */
    @Test
    void liveIsAnnouncedOncePerChange() {
        run("twitch live streamer");
        assertTrue(second().contains("streamer is live"));
        assertFalse(second().contains("is live"));
        run("twitch offline streamer");
        second();
        run("twitch live streamer");
        assertTrue(second().contains("is live"));
        run("twitch offline streamer");
    }

    /**
     * erin is online, gina has quit, and nobody_tv chats without a link. erin receives 10 points
     * directly, while gina's reward is counted as unclaimed. Watch time accrues only while in chat
     * and live: erin gets 2 seconds before parting, and gina gets 3.
     */
    @Test
    void linkedChattersEarnWhileLive() throws Exception {
        run("join erin");
        run("erin: linktwitch erin_tv");
        // Gives erin a second login directly, skipping linktwitch's one-link rule; her credited
        // seconds still come to 2.
        plugin.getDataManager().getUsernames().set("usernames.old_tv", uuid("erin"));
        run("join gina");
        run("gina: linktwitch gina_tv");
        run("quit gina");
        chat("join streamer erin_tv", "erin_tv", true);
        chat("say streamer gina_tv hi", "gina_tv", true);
        chat("join streamer nobody_tv", "nobody_tv", true);
        run("twitch live streamer");
        second();
        assertTrue(second().contains("[erin] You received 10 Twitch Points"));
        expect("erin: twitchpoints", "You have 10 ");
        assertEquals(1, time("gina", ".unclaimed_rewards"));
        chat("part streamer erin_tv", "erin_tv", false);
        second();
        run("twitch offline streamer");
        second();
        assertEquals(2, time("erin", ".seconds_watched"));
        assertEquals(3, time("gina", ".seconds_watched"));
    }
}
