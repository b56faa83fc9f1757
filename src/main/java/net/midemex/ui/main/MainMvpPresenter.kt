/*
 * Declares the main-screen presenter contract, typed to a MainMvpView; both methods take a
 * GoogleMap and a car-marker Bitmap for drawing vehicles.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import net.midemex.model.CarMarkerModel
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface MainMvpPresenter<V : MainMvpView> : MvpPresenter<V> {
    fun getVehicles(activity: MainActivity, model: RequestGenericEnvelope, gMaps: GoogleMap, car_marker: Bitmap)
    fun moveMarker(gMaps: GoogleMap, marker: CarMarkerModel, car_marker: Bitmap)
}
