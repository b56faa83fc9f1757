/*
 * Handles the reply to the category request. It stores the list in a shared Ref and fills the
 * category RecyclerView, or it falls back to the route value when there are no categories. The
 * adapter is built only on the first load; later loads reuse it and scroll it back to the top.
 * Each path ends by hiding the progress bar and asking the presenter to recompute the bottom frame
 * height. View work runs through asyncContext.uiThread.
 */
package net.midemex.ui.main

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.model.Category
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetCategoriesCallback(
        private val asyncContext: AnkoAsyncContext<MainPresenter<*>>,
        private val progressBar: ProgressBar,
        private val presenter: MainPresenter<*>,
        private val activity: MainActivity,
        private val categoryList: Ref.ObjectRef<ArrayList<Category>>,
        private val model: RequestGenericEnvelope,
        private val dataManager: DataManager,
        private val recyclerView: RecyclerView
) : Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        asyncContext.uiThread {
            progressBar.visibility = View.GONE
            // Recomputing the height after the progress bar is hidden removes the bar's height
            // from the bottom sheet peek.
            presenter.calculateFrameBottom2ChildrenHeight()
        }
        Log.e("GET_CATEGORIES", t.stackTrace.contentDeepToString())
    }

    override fun onResponse(
            call: Call<GenericResponseEnvelope>,
            response: Response<GenericResponseEnvelope>
    ) {

        // A null body hides the progress bar, as on failure, without sending the request again.
        response.body()?.let {

            val attendanceService =
                    (activity.application as MvpApp).attendanceService

            // The list is written into the Ref so that the code that shares this Ref sees the same
            // list.
            categoryList.element =
                    it.body.categoryResponse.getAtendimentoCategoriaResult

            if (categoryList.element!!.size > 0) {
                asyncContext.uiThread {

                    recyclerView.visibility = View.VISIBLE
                    // post defers the adapter setup until the now-visible RecyclerView has been
                    // laid out.
                    recyclerView.post {

                        // recyclerIsSet decides whether the adapter is created (vertical or
                        // horizontal, by categoryLayoutOrientation) or only scrolled to the first
                        // item.
                        if (!presenter.recyclerIsSet) {
                            if (presenter.categoryLayoutOrientation == CategoryLayoutOrientation.VERTICAL)
                                presenter.setupCategoryAdapterVertical(activity, dataManager)
                            else
                                presenter.setupCategoryAdapterHorizontal(
                                        activity,
                                        dataManager,
                                        categoryList.element!!.size
                                )
                        } else
                            recyclerView.smoothScrollToPosition(0)

                        presenter.categoryAdapter.updateData(categoryList.element!!)

                        // -1 means no remembered position, so item 0 is selected. A remembered
                        // index is restored, then reset to -1, so the next load defaults to 0
                        // unless something sets it again.
                        if (presenter.lastCategoryPos == -1)
                            presenter.categoryAdapter.setSelectedItem(0)
                        else {
                            presenter.categoryAdapter.setSelectedItem(presenter.lastCategoryPos)
                        }
                        presenter.lastCategoryPos = -1
                        attendanceService.setHasCategories(true)

                        presenter.setCategorySelected(activity)

                        // Posting to progressBar makes the height calculation run after the
                        // updated list has been laid out.
                        progressBar.post { presenter.calculateFrameBottom2ChildrenHeight() }
                    }
                }

            } else {

                attendanceService.setHasCategories(false)

                // getRouteValue is called directly from the callback, outside uiThread.
                activity.getRouteValue()
            }

            // This block runs for both non-empty and empty lists, so the spinner is hidden in
            // either case.
            asyncContext.uiThread {
                progressBar.visibility = View.GONE
                progressBar.post { presenter.calculateFrameBottom2ChildrenHeight() }
            }
        }
                ?: run {
                    asyncContext.uiThread {
                        progressBar.visibility = View.GONE
                        presenter.calculateFrameBottom2ChildrenHeight()
                    }
                    Log.e("GET_CATEGORIES", "Empty response, code " + response.code())
                }
    }

}
