/*
 * Handles a preferences ReturnModel. On success with data, it filters the attendance service's
 * last preference list, stores the result in the shared reference and writes the names joined by
 * ", " onto the preference button, showing the preferences string if nothing remains. On success
 * with an empty list it clears lastPreferencesList, and on failure it changes nothing.
 */
package net.midemex.ui.main

import kotlin.jvm.internal.Ref
import net.midemex.R
import net.midemex.model.PreferenceModel
import net.midemex.model.ReturnModel

internal class PreferencesLoadedHandler(
    val arrayPrefs: Ref.ObjectRef<ArrayList<PreferenceModel>>,
    val activity: MainActivity
) : (ReturnModel) -> Unit {
    override fun invoke(it: ReturnModel) {
        if (it.success) {
            if (it.dataList.size > 0) {
                // The filter runs over lastPreferencesList, not it.dataList; the returned data
                // only decides which branch runs.
                arrayPrefs.element = (activity.attendanceService.filterExistingPreferences(activity.attendanceService.lastPreferencesList))
                if (arrayPrefs.element.size > 0) {
                    var preferences = ""
                    for (preference in arrayPrefs.element) {
                        preferences += preference.dsAtendimentoPreferencia
                        // The check uses equality with the last element: [X, Y] gives "X, Y", but
                        // [A, B, A] gives "AB, A" because the first A equals the last.
                        if (preference != arrayPrefs.element.last()) {
                            preferences += ", "
                        }
                    }
                    activity.activityMainBinding.appBarMain.contentMain.btnPreferenceText.text =
                        preferences
                } else {
                    activity.activityMainBinding.appBarMain.contentMain.btnPreferenceText.text =
                        activity.resources.getString(R.string.preferences)
                }
            } else {
                // Only the cached list is cleared; the button text and arrayPrefs keep their
                // previous values.
                activity.attendanceService.lastPreferencesList.clear()
            }
        }
    }

}
