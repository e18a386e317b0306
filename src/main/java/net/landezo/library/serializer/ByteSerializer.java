package net.landezo.library.serializer;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Converts Serializable objects to bytes with Java serialization and back. getByteString returns
 * Base64 text, which is read back through the String overload of fromBytes. The byte overloads
 * need the same Base64 flag on both sides.
 */
public interface ByteSerializer {

    /**
     * Serializes the object to bytes which means turn it into
     * a byte array
     *
     * @param serializable  the object to serialize
     * @param encodeBase64  if we should encode with base64,
     *                      mostly useful for strings
     * @param <T> what type we want to put into bytes
     * @return the byte array
     */
    <T extends Serializable> byte[] getBytes(@NotNull T serializable, boolean encodeBase64);

    /**
     * Turns an object into a base64 string.
     *
     * @param serializable  the object to turn into a
     *                      single-dimension String-based byte string
     * @param <T> what type we want to put into bytes
     * @return the byte based string
     */
    <T extends Serializable> String getByteString(@NotNull T serializable);

    /**
     * Deserializes an object as a byte array
     * back into a real object form
     *
     * @param clazz         the class
     * @param bytes         the byte array
     * @param decodeBase64  if we should decode with base64,
     *                      mostly useful for strings
     * @param <T> what type we want to get from the bytes
     * @return the object
     */
    <T extends Serializable> T fromBytes(@NotNull Class<T> clazz, byte[] bytes, boolean decodeBase64);

    /**
     * Decodes the specified byte string into
     * the defined object type
     *
     * @param clazz     the type
     * @param byteData  the string of data
     * @param <T> what type we want to get from the bytes
     * @return the object
     */
    <T extends Serializable> T fromBytes(@NotNull Class<T> clazz, @NotNull String byteData);
}
