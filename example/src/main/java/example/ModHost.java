package example;

import com.cybenix.datapackloaderrorfix.DatapackLoadErrorFix;
import com.cybenix.datapackloaderrorfix.mixin.WorldOpenFlowsMixin;
import com.fenvonex.iceandfire.IceAndFire;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the host's part for both mods, as NeoForge and the game would: loads them, lets them
 * register, logs one player in, runs the commands that player types on standard input, then opens
 * each world folder given. Usage: ModHost [player name] [saves folder/world name ...]
 */
public class ModHost {
    public static void main(String[] args) throws Exception {
        // The mods' info-level log lines show on the console.
        System.setProperty("org.apache.logging.log4j.level", "INFO");

        List<Class<?>> mods = List.of(IceAndFire.class, DatapackLoadErrorFix.class);
        ModList.of(mods.stream().map(mod -> mod.getAnnotation(Mod.class).value()).toArray(String[]::new));
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> mod : mods) {
            // As NeoForge does: the constructor is handed the mod bus where it asks for one.
            Constructor<?> constructor = mod.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus : null).toArray());
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        ServerPlayer player = new ServerPlayer(args.length > 0 ? args[0] : "Player");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String command = line.strip();
            if (command.startsWith("/"))
                command = command.substring(1);
            if (command.isEmpty())
                continue;
            try {
                dispatcher.execute(command, player.createCommandSourceStack());
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }

        // What Mixin does at the head of WorldOpenFlows.openWorld: the handler runs with the
        // client's level source over the saves folder.
        Field levelSource = WorldOpenFlowsMixin.class.getDeclaredField("levelSource");
        levelSource.setAccessible(true);
        Method onOpenWorld = WorldOpenFlowsMixin.class.getDeclaredMethod("onOpenWorld", String.class, Runnable.class, CallbackInfo.class);
        onOpenWorld.setAccessible(true);
        for (int i = 1; i < args.length; i++) {
            Path world = Path.of(args[i]).toAbsolutePath();
            WorldOpenFlowsMixin flows = new WorldOpenFlowsMixin();
            levelSource.set(flows, LevelStorageSource.createDefault(world.getParent()));
            onOpenWorld.invoke(flows, world.getFileName().toString(), (Runnable) () -> { }, new CallbackInfo("openWorld", false));
        }
    }
}
