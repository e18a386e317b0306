/*
 * Sends text to one player by wrapping it in a JSON chat component and writing a chat packet
 * straight to that player's server-side connection.
 */
package net.landezo.library;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ActionBarFactory {
    public static void sendActionBar(@NotNull Player player, @NotNull String content ) {
        // The cast reaches the server-side handle; a Player that is not a CraftPlayer throws
        // ClassCastException here.
        PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
        // escape backslashes and quotes so the content stays inside the JSON string
        String escapedContent = String.valueOf(content).replace("\\", "\\\\").replace("\"", "\\\"");
        // The JSON object holds only a text field; String.valueOf above turns a null content into
        // the literal text "null" instead of failing.
        IChatBaseComponent iChatBaseComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + escapedContent + "\"}");
        PacketPlayOutChat packetPlayOutChat = new PacketPlayOutChat(iChatBaseComponent, (byte) 2);
        playerConnection.sendPacket(packetPlayOutChat);
    }
}
