package net.midemex.ui.preference

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

/**
 * Preference presenter
 *
 * @param <V> tipo de view para presenter
 */
interface PreferenceMvpPresenter<V : PreferenceMvpView> : MvpPresenter<V> {

    /**
     * Get preferences
     *
     * @param activity activity na qual a operacao foi chamada
     */
    fun getPreferences(activity: Activity)


}
