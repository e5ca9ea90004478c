/*
 * Launches TestActivity with a plain intent and walks its SwipeFlingAdapterView through a left
 * swipe, a right swipe and a tap on the top card, checking the toast each one raises. The adapter
 * starts with 8 cards topped by "php"; the two swipes bring it to 6, and one appended card makes
 * it 7, with the new card at index 6.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.oblalio.VocaRoidLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** The swipe demo screen, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void cardsSwipeAndNewOnesAreAppended() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                new Intent(app(), TestActivity.class)).setup();
        // setup() leaves posted work pending, so idling lets the adapter fill the frame before its
        // count is read.
        idle();
        SwipeFlingAdapterView frame = (SwipeFlingAdapterView) controller.get().findViewById(R.id.frame);
        Adapter adapter = frame.getAdapter();
        assertEquals(8, adapter.getCount());
        assertEquals("php", ((TextView) frame.getSelectedView().findViewById(R.id.helloText)).getText().toString());

        frame.getTopCardListener().selectLeft();
        // The fling runs on the main looper's clock; advancing 500 ms lets it finish so the card
        // leaves and the toast shows.
        after(500);
        assertEquals("Left!", toast());
        assertEquals("c", ((TextView) frame.getSelectedView().findViewById(R.id.helloText)).getText().toString());
        frame.getTopCardListener().selectRight();
        after(500);
        assertEquals("Right!", toast());
        // Six cards left is the library's low-water mark: one "XML n" card is appended.
        assertEquals(7, adapter.getCount());
        assertEquals("XML 0", adapter.getItem(6));

        View card = frame.getSelectedView();
        // A down and then an up at the same point inside the card, with no movement, is checked to
        // raise the click toast.
        touch(card, MotionEvent.ACTION_DOWN);
        touch(card, MotionEvent.ACTION_UP);
        assertEquals("Clicked!", toast());
        // Ends the activity so it does not outlive this test.
        close(controller);
    }
}
