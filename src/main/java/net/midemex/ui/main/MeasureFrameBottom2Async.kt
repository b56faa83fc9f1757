/*
 * Sets the collapsed (peek) height of the frameBottom2 bottom sheet. The height is the sum of the
 * drag handle, the actions row, the destination card with its margins when visible, the progress
 * bar when visible, and the category container once its adapter exists. It reads measured view
 * heights, so the work runs on the UI thread. After setting the peek height, it posts
 * presenter.resizeMap so the map fits the new sheet size.
 */
package net.midemex.ui.main

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.midemex.enums.CategoryLayoutOrientation
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class MeasureFrameBottom2Async(
        private val presenter: MainPresenter<*>,
        private val frameBottom2Actions: LinearLayout,
        private val frameBottom2: LinearLayout
) : (AnkoAsyncContext<MainPresenter<*>>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<MainPresenter<*>>) {
        asyncContext.uiThread {
            with(presenter.mActivity.activityMainBinding.appBarMain.contentMain) {

                val actionsHeight = frameBottom2Actions.height
                var frameBottom2Height = dragHandle.height + actionsHeight

                // The spacer gets the same height as the actions row, so the content below is not
                // hidden behind it.
                frameBottom2Space.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    actionsHeight
                )

                if (cardDestination.visibility == View.VISIBLE) {
                    // The margins are added only when the layout params support them; otherwise 0
                    // is used.
                    val cardDestinationHeight = cardDestination.height
                            .plus((cardDestination.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                            .plus((cardDestination.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

                    frameBottom2Height += cardDestinationHeight
                }

                if (progressBar.visibility == View.VISIBLE) {
                    frameBottom2Height += progressBar.height
                }

                // For example, with a measured height of 600 and 4 items, each row is 150, so 300
                // + 30 = 330 is added. Horizontal layouts, or fewer than 3 items, add the full
                // container height.
                if (presenter.recyclerIsSet) {
                    // With three or more vertical categories, peek at two rows plus a fifth of the next one
                    val lastHeight = if (presenter.categoryAdapter.itemCount >= 3 && presenter.categoryLayoutOrientation != CategoryLayoutOrientation.HORIZONTAL)
                        ((categoryConteiner.measuredHeight / presenter.categoryAdapter.itemCount) * 2 + ((categoryConteiner.measuredHeight / presenter.categoryAdapter.itemCount) * .2)).toInt()
                    else
                        categoryConteiner.measuredHeight

                    frameBottom2Height += lastHeight
                }

                BottomSheetBehavior.from(frameBottom2).peekHeight = frameBottom2Height

                // Posting resizeMap lets it run after the new peek height has been applied.
                Handler(Looper.getMainLooper()).post {
                    presenter.resizeMap(presenter.mActivity)
                }
            }
        }
    }
}
