/*
 * Contract for reading and changing a profile's balance of a named coin, with each operation
 * taking either a UUID or an already loaded Profile. Changes and checks return nothing and report
 * their outcome through a CoinCheckResponse callback instead, so callers put their follow-up logic
 * in that callback.
 */
package net.landezo.library.profile.coins.api;

import java.util.UUID;

import net.landezo.library.collection.modify.ModifierType;
import net.landezo.library.profile.coins.check.CoinCheckResponse;
import net.landezo.library.profile.entity.Profile;

import org.jetbrains.annotations.NotNull;

public interface ProfileCoinAPI {

    long getCoins(@NotNull final String coin,
                  @NotNull final UUID uniqueId);

    long getCoins(@NotNull final String coin,
                  @NotNull final Profile profile);

    /**
     * Applies modifyCoins to the balance according to the ModifierType, then reports through the
     * response.
     */
    void modifyCoins(@NotNull final String coin,
                     @NotNull final UUID uniqueId,
                     final long modifyCoins,
                     @NotNull final ModifierType modifier,
                     @NotNull final CoinCheckResponse coinCheckResponse);

    void modifyCoins(@NotNull final String coin,
                     @NotNull final Profile profile,
                     final long modifyCoins,
                     @NotNull final ModifierType modifier,
                     @NotNull final CoinCheckResponse coinCheckResponse);

    /**
     * Charges coinsNeeded only when the balance covers it, and otherwise reports the shortfall
     * instead of charging.
     */
    void continueIf(@NotNull final String coin,
                    @NotNull final UUID uniqueId,
                    final long coinsNeeded,
                    @NotNull final CoinCheckResponse coinCheckResponse);

    void continueIf(@NotNull final String coin,
                    @NotNull final Profile profile,
                    final long coinsNeeded,
                    @NotNull final CoinCheckResponse coinCheckResponse);

}
