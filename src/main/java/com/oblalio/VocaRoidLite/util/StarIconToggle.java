/*
 * Holds a three-state star icon and rebuilds its 24 dp drawable on every change. State 0 is a
 * filled star in the base color, 1 is a filled star in the theme accent color and 2 is an outlined
 * star in the accent color. nextStar cycles 0, 1, 2, 0, while setStar jumps to a given state. Both
 * update state and drawable together and return the new drawable. The two constructors differ only
 * in the base color, white or light gray, and both start in state 0.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.Context;
import android.graphics.Color;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * 별 아이콘 토글
 */
public final class StarIconToggle {
  public int state = 0;
  public IconicsDrawable drawable = null;
  private Context context;
  private int color;

  public StarIconToggle(Context context) {
    this.context = context;
    this.color = Color.WHITE;
    this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24).color(this.color);
  }

  /**
   * Calling with any byte value gives a light gray base color instead of white.
   */
  public StarIconToggle(Context context, byte b) {
    this.context = context;
    this.color = Color.LTGRAY;
    this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24).color(this.color);
  }

  public final IconicsDrawable nextStar() {
    // Any state outside 0 to 2, which only a direct write to the public field can produce, moves
    // to 1.
    switch (this.state) {
      case 0:
        this.state = 1;
        // The accent color is read from the theme on each call, so a changed theme shows on the
        // next toggle.
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24)
            .color(ThemeColors.getAccentColor(this.context));
        break;
      case 1:
        this.state = 2;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star_outline).sizeDp(24)
            .color(ThemeColors.getAccentColor(this.context));
        break;
      case 2:
        this.state = 0;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24).color(this.color);
        break;
      default:
        this.state = 1;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24)
            .color(ThemeColors.getAccentColor(this.context));
        break;
    }
    return drawable;
  }

  public final IconicsDrawable setStar(int newState) {
    // Unknown values reset to 0, the base-colored star, unlike nextStar, which moves them to 1.
    switch (newState) {
      case 0:
        this.state = 0;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24).color(this.color);
        break;
      case 1:
        this.state = 1;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24)
            .color(ThemeColors.getAccentColor(this.context));
        break;
      case 2:
        this.state = 2;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star_outline).sizeDp(24)
            .color(ThemeColors.getAccentColor(this.context));
        break;
      default:
        this.state = 0;
        this.drawable = new IconicsDrawable(this.context, CommunityMaterial.Icon.cmd_star).sizeDp(24).color(this.color);
        break;
    }
    return drawable;
  }
}
