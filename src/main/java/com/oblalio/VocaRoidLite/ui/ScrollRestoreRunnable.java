/*
 * Restores the word list's saved scroll position. The star filter's state picks which per-note
 * preference key holds the stored position: 1 and 2 each have their own key and any other state
 * uses the plain one. The list jumps only when that value is positive and the layout manager
 * already has a child.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class ScrollRestoreRunnable implements Runnable
{
	private final WordIndexActivity activity;

	ScrollRestoreRunnable(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void run() {
		int y;
		switch (activity.starFilter.state) {
			case 1:
				y = Prefs.getInt(activity, activity.note.getName() + "WORDINDEX_RECYCLE_Y_STAR", 0);
				break;
			case 2:
				y = Prefs.getInt(activity, activity.note.getName() + "WORDINDEX_RECYCLE_Y_NOT", 0);
				break;
			default:
				new StringBuilder("moveToPosition: NONE ").append(activity.note.getName()).append("WORDINDEX_RECYCLE_Y");
				y = Prefs.getInt(activity, activity.note.getName() + "WORDINDEX_RECYCLE_Y", 0);
				break;
		}

		View topView = activity.layoutManager.getChildAt(0);
		// Zero, the default when nothing was saved, leaves the list where it is; a null first
		// child means no rows are laid out yet.
		if (y > 0 && topView != null) {
			activity.layoutManager.scrollToPositionWithOffset(y, 0);
		}
	}
}
