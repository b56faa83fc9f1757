/*
 * Main-thread action that shows the second bottom frame: it makes the view visible, then puts its
 * bottom sheet in the collapsed state.
 */
package net.midemex.ui.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ShowFrameBottom2UiAction(
    private val mainPresenter: MainPresenter<*>
) : Function1<MainPresenter<*>, Unit> {
    override fun invoke(
        it: MainPresenter<*>
    ) {
        mainPresenter.mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2.visibility =
            View.VISIBLE
        // Setting the state each time means the sheet opens collapsed, whatever state it was left
        // in before.
        BottomSheetBehavior.from(mainPresenter.mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2).state =
            BottomSheetBehavior.STATE_COLLAPSED
    }
}
