/*
 * Marker type with no members; implementors only gain Java serializability.
 */
package net.landezo.library.database.redis.protocol;

import java.io.Serializable;

public interface RedisObject extends Serializable {
}
