/*
 * Shows short toasts through one shared Toast field: each call replaces it, optionally cancels the
 * previous one first, and applies a placement. Gravity -1 and any value other than 0 or 2 center
 * the toast, 0 puts it below the action bar, and 2 keeps the system default position.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.oblalio.VocaRoidLite.ui.BaseActivity;

/**
 * 간단한 안내 팝업 메시지
 */

public final class ToastHelper {
  private static Toast toast;

  public static void show(Context mContext, String string, boolean cancel, int gravity) {
    new StringBuilder("show():  string = [").append(string)
        .append("], duration = [")
        .append(0)
        .append("], cancel = [")
        .append(cancel)
        .append("], gravity = [")
        .append(gravity)
        .append("]");
    if (cancel) {
      // Without cancel, the older toast keeps showing and the new one queues after it.
      if (toast != null) {
        toast.cancel();
      }
    }
    toast = Toast.makeText(mContext, string, Toast.LENGTH_SHORT);
    if (gravity == -1) {
      applyGravity(mContext, toast, Gravity.CENTER);
    } else {
      applyGravity(mContext, toast, gravity);
    }
    toast.show();
  }

  private static void applyGravity(Context context, Toast toast, int gravity) {
    switch (gravity) {
      case 0://액션바 아래 상단
        int topMargin = AppUtils.dpToPx(10);
        try {
          // Adds the action bar height to the 10 dp margin. If context is not a BaseActivity or
          // has no action bar, the exception is caught and only 10 dp is used, e.g. 20 px at
          // density 2.0.
          topMargin += ((BaseActivity) context).getSupportActionBar().getHeight();
        } catch (Exception e) {
          e.printStackTrace();
        }

        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topMargin);
        break;
      case 2://기본 위치
        break;
      default:
        toast.setGravity(Gravity.CENTER, 0, 0);
        break;
    }
  }
}
