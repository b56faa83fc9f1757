/*
 * Receives the asynchronous completed-rides response and drives the presenter's activity from it.
 * A failure logs the stack trace and shows the no-data state with a count of 0. A non-empty result
 * builds a RidesListAdapter, stores it on the presenter, attaches it to the list and sets the
 * count. A null body or an empty result only shows no data.
 */
package net.midemex.ui.completed

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.model.RidesModel
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompletedRidesCallback(private val presenter: CompletedPresenter<*>) : Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {

        // Logs the stack-trace frames rather than the exception message.
        Log.e(presenter.TAG, t.stackTrace.contentDeepToString())
        // uiThread runs the UI updates on the main thread.
        doAsync {
            uiThread {
                Utils.noData(presenter.mActivity)
                presenter.mActivity.updateListItensCount(0)
            }
        }
    }

    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {

        // Retrofit returns null here for non-successful responses, which falls through to the
        // no-data branch.
        val res = response.body()

        if (res != null) {
            val result = res.body.completedResponse.completedResult
            // An empty result leaves the count at the 0 set by getRides.
            if(result.size == 0) {
                Utils.noData(presenter.mActivity)
            } else {
                val recyclerView = presenter.mActivity.findViewById<RecyclerView>(R.id.list_recyclerview)
                // Only the click handler is wired; the two other handlers do nothing.
                presenter.listAdapter = RidesListAdapter(result, presenter.mActivity, RidesType.COMPLETED, { ride: RidesModel -> presenter.clickRide(ride)}, {}, {})
                recyclerView.layoutManager = LinearLayoutManager(presenter.mActivity)
                recyclerView.adapter = presenter.listAdapter
                Utils.loaded(presenter.mActivity)
                presenter.mActivity.updateListItensCount(result.size)
            }
        } else {
            Utils.noData(presenter.mActivity)
        }
    }
}
