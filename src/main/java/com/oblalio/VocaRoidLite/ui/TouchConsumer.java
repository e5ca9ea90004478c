/*
 * Touch listener that claims every touch by returning true, so the view's own touch handling never
 * runs; the single stateless INSTANCE is shared by all views it is set on.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
  static final View.OnTouchListener INSTANCE = new TouchConsumer();

  private TouchConsumer() {}

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
