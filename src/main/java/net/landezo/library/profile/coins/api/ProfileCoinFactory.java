/*
 * Builds a ProfileCoinAPI backed by a ProfileDatabase, keeping each balance as a long under the
 * profile property "coins." plus the coin name. The UUID overloads load the profile and delegate
 * to the Profile overloads. continueIf checks the balance and then charges through modifyCoins, so
 * a passing check ends in that method's single success callback, and writes go to the database
 * through updateFields.
 */
package net.landezo.library.profile.coins.api;

import java.util.UUID;

import net.landezo.library.collection.CoreMap;
import net.landezo.library.collection.modify.ModifierType;
import net.landezo.library.profile.coins.check.CoinCheckResponse;
import net.landezo.library.profile.entity.Profile;
import net.landezo.library.profile.entity.database.ProfileDatabase;

import org.jetbrains.annotations.NotNull;

public final class ProfileCoinFactory {

    public static ProfileCoinAPI getAPI(@NotNull final ProfileDatabase profileDatabase) {
        return new ProfileCoinAPI() {
            @Override
            public long getCoins(@NotNull String coin, @NotNull UUID uniqueId) {
                // An unknown UUID falls back to a new Profile() instead of failing, unlike
                // modifyCoins and continueIf, which call error.
                return this.getCoins(coin, profileDatabase.getProfile(uniqueId).orElse(new Profile()));
            }

            @Override
            public long getCoins(@NotNull String coin, @NotNull Profile profile) {
                // For coin "gems" this reads the property "coins.gems", with 0L as the default.
                return profile.getProfileProperties().getObject("coins." + coin, 0L, Long.class);
            }

            @Override
            public void modifyCoins(@NotNull String coin, @NotNull UUID uniqueId, long modifyCoins, @NotNull ModifierType modifier, @NotNull CoinCheckResponse coinCheckResponse) {
                profileDatabase.getProfile(uniqueId).ifPresentOrElse(profile -> this.modifyCoins(coin, profile, modifyCoins, modifier, coinCheckResponse), coinCheckResponse::error);
            }

            @Override
            public void modifyCoins(@NotNull String coin, @NotNull Profile profile, long modifyCoins, @NotNull ModifierType modifier, @NotNull CoinCheckResponse coinCheckResponse) {
                long coins = this.getCoins(coin, profile);

                // SET replaces the balance: balance 100 with SET 50 becomes 50. DELETE and REMOVE
                // subtract like SUBTRACT.
                switch (modifier) {
                    case ADD -> coins += modifyCoins;
                    case SET -> coins = modifyCoins;
                    case SUBTRACT, DELETE, REMOVE -> coins -= modifyCoins;
                }

                // Writes the new value as a nested map, profileProperties to "coins." plus the
                // coin, keyed by the profile's UUID string.
                profileDatabase.updateFields(profile.getUniqueId().toString(), new CoreMap<String, Object>("profileProperties", new CoreMap("coins." + coin, coins)));
                coinCheckResponse.success();
            }

            @Override
            public void continueIf(@NotNull String coin, @NotNull UUID uniqueId, long coinsNeeded, @NotNull CoinCheckResponse coinCheckResponse) {
                profileDatabase.getProfile(uniqueId).ifPresentOrElse(profile -> this.continueIf(coin, profile, coinsNeeded, coinCheckResponse), coinCheckResponse::error);
            }

            @Override
            public void continueIf(@NotNull String coin, @NotNull Profile profile, long coinsNeeded, @NotNull CoinCheckResponse coinCheckResponse) {
                long coins = this.getCoins(coin, profile);

                // A balance equal to coinsNeeded passes: 50 held and 50 needed charges all 50 and
                // leaves 0.
                if (coins < coinsNeeded) {
                    // Both callbacks fire on a shortfall, error and then errorMissing with the
                    // gap, so 80 needed with 50 held passes 30.
                    coinCheckResponse.error();
                    coinCheckResponse.errorMissing(coinsNeeded - coins);
                    return;
                }

                // REMOVE subtracts like SUBTRACT, and modifyCoins then sends success.
                this.modifyCoins(coin, profile, coinsNeeded, ModifierType.REMOVE, coinCheckResponse);
            }
        };
    }

}
