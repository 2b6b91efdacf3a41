/*
 * Entry point of the mod. Its constructor first initializes the protection and feature state, then
 * attaches three listeners. On the mod bus, payload registration declares a server-to-client
 * authorization status payload whose client handler only logs the four values it carries. On the
 * game bus, each server player who logs in is sent that payload, built from ModProtection's values
 * at that moment. Command registration adds iceandfire auth with its details and features
 * subcommands, and each one answers the player who typed it through send.
 */
package com.fenvonex.iceandfire;

import com.fenvonex.iceandfire.command.AuthorizationCommand;
import com.fenvonex.iceandfire.network.payload.AuthorizationStatusPayload;
import com.fenvonex.iceandfire.security.FeatureManager;
import com.fenvonex.iceandfire.security.ModProtection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(IceAndFire.MOD_ID)
public class IceAndFire {
    public static final String MOD_ID = "iceandfire";
    private static final Logger LOGGER = LogManager.getLogger();

    public IceAndFire(IEventBus modEventBus) {
        // ModProtection first: FeatureManager sets its flags from ModProtection's cached result.
        ModProtection.initialize();
        FeatureManager.initialize();

        modEventBus.addListener(IceAndFire::registerPayloads);
        NeoForge.EVENT_BUS.addListener(IceAndFire::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(IceAndFire::registerCommands);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Version "1" labels this payload channel. The handler runs on the receiving client and
        // does nothing with the payload except log it.
        event.registrar("1").playToClient(AuthorizationStatusPayload.ID, AuthorizationStatusPayload.CODEC, (payload, context) ->
                LOGGER.info("[IceAndFire-CE] Received authorization status: authorized=" + payload.isAuthorized()
                        + ", serverAuthorized=" + payload.isServerAuthorized() + ", serverAddress=" + payload.serverAddress()
                        + ", serverId=" + payload.serverId()));
    }

    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get the payload; a login event carrying any other Player is
        // ignored.
        if (event.getEntity() instanceof ServerPlayer player)
            PacketDistributor.sendToPlayer(player, new AuthorizationStatusPayload(ModProtection.isAuthorized(),
                    ModProtection.isServerAuthorized(), ModProtection.getCurrentServerAddress(), ModProtection.getServerId()));
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        // The three commands share one tree. iceandfire auth sends the ready-made authorization
        // Component, while auth details and auth features wrap plain status strings in literal
        // Components.
        event.getDispatcher().register(Commands.literal(MOD_ID).then(Commands.literal("auth")
                .executes(context -> send(context.getSource(), AuthorizationCommand.getAuthorizationMessage()))
                .then(Commands.literal("details").executes(context -> send(context.getSource(), Component.literal(AuthorizationCommand.getDetailedStatus()))))
                .then(Commands.literal("features").executes(context -> send(context.getSource(), Component.literal(AuthorizationCommand.getFeatureStatus()))))));
    }

    /**
     * Returns 1, which Brigadier counts as one success; passing false keeps the reply from being
     * broadcast to operators.
     */
    private static int send(CommandSourceStack source, Component message) {
        source.sendSuccess(() -> message, false);
        return 1;
    }
}
