// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/** Keeps the packets sent to the player instead of writing them to a socket. */
public class PlayerConnection {

    public final List<PacketPlayOutChat> sentPackets = new ArrayList<>();

    public void sendPacket(PacketPlayOutChat packet) {
        this.sentPackets.add(packet);
    }
}
