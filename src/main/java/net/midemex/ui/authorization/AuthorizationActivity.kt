/*
 * Lists authorizations page by page. getAuthorizations asks UserService for the page that starts
 * at initial, and setAuthorizations appends it and moves initial on. The scroll listener calls
 * getAuthorizations again near the end of the list, unless a load is running or the last page has
 * been seen. Selecting a row shows a progress dialog and waits for the change to finish before
 * closing.
 */
package net.midemex.ui.authorization

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.adapter.AuthorizationListAdapter
import net.midemex.components.PaginationScrollListener
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AutorizationsModel
import net.midemex.model.ReturnModel
import net.midemex.service.UserService
import net.midemex.util.Constants
import net.midemex.util.Utils

/**
 * The user's corporate authorizations, ten a page. Choosing one makes it the active profile
 * (UserService.changeAuthorization reloads the app parameters) and answers result 43.
 */
class AuthorizationActivity : AppCompatActivity() {

    lateinit var binding: ActivityRecycleviewBinding
    private lateinit var userService: UserService
    private lateinit var listAdapter: AuthorizationListAdapter
    /**
     * Row offset of the next page to request; starts at the first row.
     */
    private var initial = 0
    /**
     * The scroll listener reads both flags to decide whether to load more.
     */
    private var isLoading = false
    private var isLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        val app = application as MvpApp
        userService = UserService(app.dataManager, app.configService)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        listAdapter = AuthorizationListAdapter(mutableListOf()) { selectAuthorization(it) }
        val layoutManager = LinearLayoutManager(this)
        binding.listRecyclerview.layoutManager = layoutManager
        binding.listRecyclerview.adapter = listAdapter
        binding.listRecyclerview.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = isLastPage

            override fun isLoading(): Boolean = isLoading

            override fun loadMoreItems() {
                getAuthorizations()
            }
        })

        Utils.loading(this)
        getAuthorizations()
    }

    private fun getAuthorizations() {
        // Set before the request, so scrolling during it does not start a second one.
        isLoading = true
        val user = (application as MvpApp).dataManager.dataLogin_2
        userService.getAuthorizations(initial, user, false) { setAuthorizations(it) }
    }

    private fun setAuthorizations(returned: ReturnModel) {
        isLoading = false
        val page = ArrayList<AutorizationsModel>()
        // A failed reply counts as an empty page and ends paging. Each element must be an
        // AutorizationsModel, or the cast throws.
        if (returned.success) returned.dataList.forEach { page.add(it as AutorizationsModel) }

        if (page.size == 0) {
            isLastPage = true
            // Only an empty first page shows the no-data state; a later empty page just stops
            // paging.
            if (initial == 0) Utils.noData(this)
            return
        }

        listAdapter.addData(page)
        // UserService asks for the rows initial to initial + 10, both included; the next page starts after them.
        initial += 11
        // Every row carries the total, so the list is complete once it holds that many.
        if (listAdapter.itemCount >= page[0].nrTotalRows) isLastPage = true
        // Clears the loading state shown in onCreate; reached only with a non-empty page.
        Utils.loaded(this)
    }

    private fun selectAuthorization(authorization: AutorizationsModel) {
        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()
        // The screen stays open until the change's callback runs, then returns the
        // login-authorization result.
        userService.changeAuthorization(authorization) {
            dialog.dismiss()
            setResult(Constants.RESULT_LOGIN_AUTHORIZATION_CODE)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
