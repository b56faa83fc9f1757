/*
 * Main-thread action that closes the second bottom frame: it collapses its bottom sheet, takes the
 * frame out of the layout, then slides its action bar down through Utils.
 */
package net.midemex.ui.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.midemex.util.Utils

internal class HideFrameBottom2UiAction(
    private val mainPresenter: MainPresenter<*>
) : Function1<MainPresenter<*>, Unit> {
    /**
     * The received presenter argument is unused; every view comes from the captured presenter's
     * activity binding.
     */
    override fun invoke(
        it: MainPresenter<*>
    ) {
        BottomSheetBehavior.from(mainPresenter.mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2).state =
            BottomSheetBehavior.STATE_COLLAPSED
        mainPresenter.mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2.visibility =
            View.GONE
        Utils.slidDownHide(mainPresenter.mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2Actions)
    }
}
