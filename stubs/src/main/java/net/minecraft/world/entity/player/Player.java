// Stand-in for Minecraft's Player (the host is not rebuilt here): shows the player its messages by
// printing them with its name, and keeps them for its caller to read.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    private final List<Component> receivedMessages = new ArrayList<>();

    public Player(String name) {
        this.name = name;
    }

    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
        System.out.println("[" + name + "] " + message.getString());
    }

    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }
}
