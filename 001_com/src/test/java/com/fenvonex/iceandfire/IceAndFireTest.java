/*
 * Starts the mod once for all tests the way NeoForge would, then checks what players and the log
 * see. Before any test runs, a Log4j appender on the root logger copies every formatted message
 * into LOG. The mod is constructed on a fresh mod bus, and the payload and command registration
 * events are posted so DISPATCHER holds the mod's commands. The tests then read the licence config
 * file, run commands as new players, rewrite the licence key on disk and post a login event, all
 * sharing LOG, DISPATCHER and that file.
 */
package com.fenvonex.iceandfire;

import com.fenvonex.iceandfire.command.AuthorizationCommand;
import com.fenvonex.iceandfire.security.ModProtection;
import com.mojang.brigadier.CommandDispatcher;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The mod as NeoForge starts it on this machine, whose address is loopback. */
class IceAndFireTest {
    /**
     * The path is relative, so it resolves against the working directory the tests run in.
     */
    private static final String CONFIG_FILE = "config/iceandfire/license.properties";
    private static final List<String> LOG = new ArrayList<>();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    @BeforeAll
    static void startTheMod() {
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j does not deliver events to an appender that has not been started, so this must
        // come before the appender is attached.
        appender.start();
        ((LoggerContext) LogManager.getContext(false)).getRootLogger().addAppender(appender);

        IEventBus modBus = BusBuilder.builder().build();
        new IceAndFire(modBus);
        // Posting this after construction is what runs the mod's registerPayloads, which the
        // constructor put on this bus.
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    /**
     * Each call uses a new player, so the returned list holds only the answers to these commands,
     * in the order they were typed. An unknown command throws out of execute and fails the test.
     */
    private static List<Component> type(String... commands) {
        ServerPlayer player = new ServerPlayer("Steve");
        for (String command : commands)
            DISPATCHER.execute(command, player.createCommandSourceStack());
        return player.getReceivedMessages();
    }

    private static Properties readConfig() throws IOException {
        Properties config = new Properties();
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            config.load(reader);
        }
        return config;
    }

    @Test
    void startAuthorizesThisMachineWithEveryFeatureOnAndKeepsTheConfigsServerId() throws IOException {
        assertTrue(ModProtection.isAuthorized());
        String features = AuthorizationCommand.getFeatureStatus();
        // Counts the occurrences. With limit -1, split keeps trailing empty parts, so the number
        // of parts minus one is the number of matches: "A✅ EnabledB✅ Enabled" gives the parts "A",
        // "B" and "", which is 3 parts and 2 matches. 14 is the number of features
        // FeatureRulesTest names.
        assertEquals(14, features.split("\u2705 Enabled", -1).length - 1, features);
        assertFalse(features.contains("Disabled"), features);

        assertFalse(ModProtection.getServerId().isEmpty());
        assertEquals(readConfig().getProperty("server_id"), ModProtection.getServerId());
    }

    @Test
    void authCommandsAnswerThePlayerWhoTypedThem() {
        List<Component> answers = type("iceandfire auth", "iceandfire auth details", "iceandfire auth features");
        assertEquals(3, answers.size());
        assertEquals("\u2705 IceAndFire-CE is authorized", answers.get(0).getString());
        assertEquals(ChatFormatting.GREEN, answers.get(0).getStyle());
        assertTrue(answers.get(1).getString().contains("Overall Authorized: true"), answers.get(1).getString());
        assertTrue(answers.get(2).getString().startsWith("=== IceAndFire-CE Feature Status ==="), answers.get(2).getString());
    }

    @Test
    void detailsReportTheLicenceInvalidForAnEmptyOrAWrongKey() throws IOException {
        // The empty key and a wrong one are each written to the licence file after the mod has
        // started, so a pass means the details command reads the key at the moment it runs.
        for (String key : List.of("", "WRONG-KEY")) {
            Properties config = readConfig();
            config.setProperty("license_key", key);
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                config.store(writer, null);
            }
            String details = type("iceandfire auth details").get(0).getString();
            assertTrue(details.contains("License Valid: false"), key + ": " + details);
        }
    }

    @Test
    void loggingInDeliversTheStatusPayloadToTheClient() {
        // Posting the login runs onPlayerLoggedIn. The payload it sends reaches the client handler
        // registered at startup, whose log line must match the current ModProtection values field
        // for field.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new ServerPlayer("Alex")));
        String received = "[IceAndFire-CE] Received authorization status: authorized=" + ModProtection.isAuthorized()
                + ", serverAuthorized=" + ModProtection.isServerAuthorized() + ", serverAddress=" + ModProtection.getCurrentServerAddress()
                + ", serverId=" + ModProtection.getServerId();
        assertTrue(LOG.contains(received), String.join("\n", LOG));
    }
}
