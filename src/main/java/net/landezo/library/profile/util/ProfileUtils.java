/*
 * Computes a profile's total play time from its stored play time plus the current session.
 */
package net.landezo.library.profile.util;

import net.landezo.library.profile.entity.Profile;

import org.jetbrains.annotations.NotNull;

public class ProfileUtils {

  public static long calculatePlayTime(@NotNull Profile profile) {
    long playTime = profile.getPlayTime();
    // Only a positive login time counts as an open session. Math.max keeps a login time in the
    // future from lowering the total: stored 1000 with 500 elapsed gives 1500.
    if (profile.getLatestLogin() > 0) {
      playTime +=
          Math.max(
              0,
              System.currentTimeMillis()
                  - profile.getLatestLogin());
    }

    return playTime;

  }


}
