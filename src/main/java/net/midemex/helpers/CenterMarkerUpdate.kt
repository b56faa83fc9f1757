/*
 * Invoking this applies the given top margin to the centerMarkerImage view and sets centerMarker
 * to the drawable id held in image. The invoke argument is unused, and image is read at call time,
 * so later changes to the Ref take effect.
 */
package net.midemex.helpers

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class CenterMarkerUpdate(private val helper: MapHelper, private val marginTop: Int, private val image: Ref.IntRef) :
        (MapHelper) -> Unit {
    override fun invoke(it: MapHelper) {
        var params = helper.mActivity.activityMainBinding.appBarMain.contentMain.centerMarkerImage.layoutParams as FrameLayout.LayoutParams

        params.setMargins(0, marginTop, 0, 0)
        // Reassigning layoutParams makes the view apply the changed margin.
        helper.mActivity.activityMainBinding.appBarMain.contentMain.centerMarkerImage.layoutParams = params
        helper.mActivity.activityMainBinding.appBarMain.contentMain.centerMarker.setImageResource(image.element)
    }
}
