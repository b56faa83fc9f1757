package net.midemex.ui.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.helpers.SnapHelperOneByOne

class CategoryScrollListener(
    private val snapHelper: SnapHelperOneByOne,
    private val layoutManager: LinearLayoutManager,
    private val mainPresenter: MainPresenter<*>,
    private val activity: MainActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)

        // Em repouso indica que o scroll parou do scroll step by step
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // findSnapView may return null when nothing is laid out.
            val centerView = snapHelper.findSnapView(layoutManager) ?: return
            val pos = layoutManager.getPosition(centerView)

            // The snapped position is marked in the adapter before the presenter reads the
            // selected category.
            mainPresenter.categoryAdapter.setSelectedItemOnScroll(pos)
            mainPresenter.setCategorySelected(activity)
        }
    }
}
