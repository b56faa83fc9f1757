/*
 * Declares the main-screen view contract; getActCurrentStep may return null.
 */
package net.midemex.ui.main

import net.midemex.ui.base.MvpView

interface MainMvpView : MvpView {
    fun getVehicle()
    fun setupStep(step: String)
    fun errorResponse(msg: String)
    fun getActCurrentStep(): String?
}
