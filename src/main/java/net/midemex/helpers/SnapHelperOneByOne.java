/*
 * Makes a fling in a horizontal RecyclerView move by at most one item. It finds the item currently
 * snapped, moves one position back for a leftward fling (negative X velocity) and one forward for
 * any other, then keeps the result inside the items now on screen.
 */
package net.midemex.helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper{

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Layout managers that cannot give a scroll direction get no target, which lets the base
        // snap helper fall back to its own handling.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = findSnapView(layoutManager);

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        // The cast assumes a LinearLayoutManager; any other ScrollVectorProvider would throw
        // ClassCastException here.
        LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;
        int position1 = myLayoutManager.findFirstVisibleItemPosition();
        int position2 = myLayoutManager.findLastVisibleItemPosition();

        int currentPosition = layoutManager.getPosition(currentView);
        int nextPosition;
        if (velocityX < 0) {
            nextPosition = currentPosition - 1;
        } else {
            nextPosition = currentPosition + 1;
        }
        // Clamp to range
        nextPosition = Math.max(position1, nextPosition);
        // With items 4 to 6 visible and item 6 snapped, a forward fling gives 7, which clamps back
        // to 6, so the list only settles on an item already shown.
        nextPosition = Math.min(position2, nextPosition);

        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        } else {
            return nextPosition;
        }
    }

}
