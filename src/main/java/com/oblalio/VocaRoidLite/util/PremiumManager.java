/*
 * Stores and reads the premium flag under the "PREMIUM" preference key. The methods are static, so
 * the instance field holds no state.
 */
package com.oblalio.VocaRoidLite.util;

import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import android.content.Context;

/**
 * 프리미엄 여부 저장/조회
 */
public final class PremiumManager {
  private static final String TAG = "PremiumUtils";
  public static final PremiumManager instance = new PremiumManager();

  private PremiumManager() {
  }

  public static void setPremium(Context context, boolean b) {
    Prefs.setBoolean(context, "PREMIUM", b);
  }

  public static boolean isPremium(Context context) {
    new StringBuilder("isPremium: ")
        .append(Prefs.getBoolean(context, "PREMIUM", true));
    // When the key was never set, this returns true.
    return Prefs.getBoolean(context, "PREMIUM", true);
  }
}
