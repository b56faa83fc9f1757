/*
 * Runs inside an Anko doAsync block and asks the main presenter to load vehicles onto the map
 * helper's map, passing self and the request envelope. The marker icon is chosen from the shared
 * type reference: "2" picks icon_moto, "3" picks icon_tow_truck, and any other value picks
 * icon_car.
 */
package net.midemex.ui.main

import kotlin.jvm.internal.Ref
import net.midemex.request.generic.RequestGenericEnvelope
import org.jetbrains.anko.AnkoAsyncContext

internal class GetVehicleAction(
    val type: Ref.ObjectRef<String>,
    val activity: MainActivity,
    val self: MainActivity,
    val requestEnvelope: RequestGenericEnvelope
) : (AnkoAsyncContext<MainActivity>) -> Unit {
    override fun invoke(doAsync: AnkoAsyncContext<MainActivity>) {
        // type.element is read when invoke runs, so a value written into the reference after
        // construction still decides the icon.
        if (type.element == "2") {
            activity.mMainPresenter.getVehicles(
                self,
                requestEnvelope, activity.mapHelper.mMap, activity.icon_moto!!
            )
        } else
            if (type.element == "3") {
                activity.mMainPresenter.getVehicles(
                    self,
                    requestEnvelope, activity.mapHelper.mMap, activity.icon_tow_truck!!
                )
            } else {
                // Fallback branch, e.g. "1" or "" ends here; each icon is forced with !!, so a
                // null icon throws NullPointerException.
                activity.mMainPresenter.getVehicles(
                    self,
                    requestEnvelope, activity.mapHelper.mMap, activity.icon_car!!
                )
            }
    }

}
