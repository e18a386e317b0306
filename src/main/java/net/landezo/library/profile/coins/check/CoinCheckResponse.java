/*
 * Adds errorMissing, a no-op unless overridden, which receives the coin shortfall.
 */
package net.landezo.library.profile.coins.check;

import net.landezo.library.collection.modify.ModifierResponse;

public interface CoinCheckResponse extends ModifierResponse {

    default void errorMissing(final long missing) {
    }

}
