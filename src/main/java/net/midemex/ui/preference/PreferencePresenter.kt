/*
 * Loads preferences through the application's AttendanceService and shows them as a selectable
 * list in the activity's RecyclerView. getPreferences stores the activity, shows a loading
 * indicator if the service has not loaded preferences yet, and asks the service for data with
 * setPreferences as the callback. setPreferences takes each item's selection from the service,
 * builds the adapter, and hides the indicator. An empty or failed reply shows the no-data state
 * instead. Clicks reach clickPreference, which keeps the service's selection in step with the
 * list.
 */
package net.midemex.ui.preference

import android.app.Activity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.PreferenceAdapter
import net.midemex.data.DataManager
import net.midemex.model.PreferenceModel
import net.midemex.model.ReturnModel
import net.midemex.service.AttendanceService
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PreferencePresenter<V : PreferenceMvpView> constructor(
        dataManager: DataManager) : BasePresenter<V>(dataManager), PreferenceMvpPresenter<V> {

    // Dependency Injection
    lateinit var attendanceService: AttendanceService
    // Instance
    lateinit var listAdapter: PreferenceAdapter
    /**
     * Items accumulate here across calls, and the adapter is built over this same list.
     */
    private val myList = mutableListOf<PreferenceModel>()
    var mActivity: Activity = AuthorizationActivity()

    override fun getPreferences(activity: Activity) {
        attendanceService = (activity.application as MvpApp).attendanceService
        mActivity = activity

        // Only the loading indicator is posted to the UI thread; the service request is started
        // from the background block.
        doAsync {
            uiThread {
                if(!attendanceService.loadedPreferences){
                    Utils.loading(mActivity)
                }
            }
            attendanceService.getPreferences(mActivity, ::setPreferences)
        }


    }

    internal fun setPreferences(returned: ReturnModel) {

        // A successful reply with an empty dataList is handled like a failure.
        if(returned.success && returned.dataList.size > 0){

            returned.dataList.forEach {preferenceComplete ->
                val preference = preferenceComplete as PreferenceModel
                // Each item's selection comes from the service, and selected items are passed to
                // addPreference so the service holds them.
                preference.isSelected = attendanceService.preferenceIsSelected(preference)
                myList.add(preference)
                if(preference.isSelected){
                    attendanceService.addPreference(preference)
                }
            }

            // The stored activity must contain list_recyclerview, or this non-null cast throws.
            val view = mActivity.findViewById(R.id.list_recyclerview) as RecyclerView
            listAdapter = PreferenceAdapter(myList, ::clickPreference)
            view.layoutManager = LinearLayoutManager(mActivity)
            view.adapter = listAdapter
            view.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))

            Utils.loaded(mActivity)
        } else {
            Utils.noData(mActivity)
        }
    }

    /**
     * The adapter passes the item and its new state: true adds it to the service, false removes
     * it.
     */
    private fun clickPreference(preference: PreferenceModel, selected: Boolean){
        if(selected){
            attendanceService.addPreference(preference)
        } else {
            attendanceService.removePreference(preference)
        }
    }
}
