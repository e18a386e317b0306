// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {

    public PlayerConnection playerConnection = new PlayerConnection();
}
