/*
 * Supplies a ByteSerializer built on Java object serialization: getBytes writes one object through
 * an ObjectOutputStream into memory and can Base64-encode the result, and fromBytes reverses this,
 * optionally Base64-decoding first. getByteString and the String form of fromBytes are the
 * matching text pair, passing data as Base64 text. Each call to getSerializer returns a new,
 * stateless anonymous instance.
 */
package net.landezo.library.serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;

public final class ByteSerializerFactory {
  public static ByteSerializer getSerializer() {
    return new ByteSerializer() {
      @Override
      public <T extends Serializable> byte[] getBytes(@NotNull T serializable, boolean encodeBase64) {
        byte[] arr;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ObjectOutputStream outputStream = new ObjectOutputStream(baos)
        ) {
          outputStream.writeObject(serializable);
          outputStream.flush();
          outputStream.reset();
          arr = baos.toByteArray();
        } catch (Exception exception) {
          // Any serialization failure, such as a field that is not serializable, is rethrown
          // unchecked with the original exception as its cause.
          throw new RuntimeException(exception);
        }

        return encodeBase64 ? Base64.getEncoder().encode(arr) : arr;
      }

      @Override
      public <T extends Serializable> String getByteString(@NotNull T serializable) {
        return Base64.getEncoder().encodeToString(getBytes(serializable, false));
      }

      @SuppressWarnings("unchecked")
      @Override
      public <T extends Serializable> T fromBytes(@NotNull Class<T> clazz, byte[] bytes, boolean decodeBase64) {
        T returnVal = null;
        try (ByteArrayInputStream bais = new ByteArrayInputStream(decodeBase64 ? Base64.getDecoder().decode(bytes) : bytes);
             ObjectInputStream decoder = new ObjectInputStream(bais)
        ) {
          returnVal = (T) decoder.readObject();
        } catch (Exception exception) {
          // Bad Base64 input ends up here too, because the decode runs inside the resource header,
          // as does unreadable data or an unknown class.
          throw new RuntimeException(exception);
        }

        return returnVal;
      }

      @Override
      public <T extends Serializable> T fromBytes(@NotNull Class<T> clazz, @NotNull String byteData) {
        return fromBytes(clazz, byteData.getBytes(), true);
      }
    };
  }
}
