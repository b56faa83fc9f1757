/*
 * Puts the category area into its loading state by hiding the list and the selected-category card,
 * showing the progress bar, and then recomputing the bottom frame height.
 */
package net.midemex.ui.main

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

internal class ShowCategoriesLoading(
        private val recyclerView: RecyclerView,
        private val progressBar: ProgressBar,
        private val presenter: MainPresenter<*>
) : (MainPresenter<*>) -> Unit {

    override fun invoke(it: MainPresenter<*>) {
        recyclerView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        presenter.mActivity.activityMainBinding
                .appBarMain
                .contentMain
                .selectedCategory
                .cardCategory
                .visibility = View.GONE

        // Posting lets the height be measured after the visibility changes have been laid out.
        progressBar.post { presenter.calculateFrameBottom2ChildrenHeight() }
    }
}
