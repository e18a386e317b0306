// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat {

    private final IChatBaseComponent component;
    private final byte position;

    public PacketPlayOutChat(IChatBaseComponent component, byte position) {
        this.component = component;
        this.position = position;
    }

    /**
     * The server class exposes no such getters.
     */
    public IChatBaseComponent getComponent() {
        return this.component;
    }

    public byte getPosition() {
        return this.position;
    }
}
