// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package net.minecraft.server.v1_8_R3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;

public interface IChatBaseComponent {

    String getText();

    class ChatSerializer {

        /** Parses the JSON text strictly (Gson); malformed JSON fails, as on the server. */
        public static IChatBaseComponent a(String json) {
            // Only "text" is read, unlike the server's full component parser.
            try {
                JsonObject object = new Gson().getAdapter(JsonObject.class).fromJson(json);
                String text = object.get("text").getAsString();
                return () -> text;
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }
}
