/*
 * The activity picks the search centre from the application by the "type" extra, hands it to a
 * three-page adapter, and links the tab strip to the pager. From then on, each page selection asks
 * the adapter to start that page.
 */
package net.midemex.ui.moreResults

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import net.midemex.MvpApp
import net.midemex.adapter.MoreResultsTabsAdapter
import net.midemex.databinding.ActivityMoreResultsBinding

/**
 * More results for the text "searchText" typed in the address screen: repository results, nearby
 * places and the Google search, in three tabs. The fragments read "searchText", "type" and
 * "radius" from this intent and answer result 37 with the address chosen.
 */
class MoreResultsActivity : AppCompatActivity() {

    lateinit var binding: ActivityMoreResultsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreResultsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // As in the address screen, "init" and "favorite" search around the origin.
        val app = application as MvpApp
        // A missing "type" counts as "init". Any other value, such as "destination", searches
        // around destinationAddressModel.
        val type = intent.getStringExtra("type") ?: "init"
        val address = if (type == "init" || type == "favorite") app.initAddressModel else app.destinationAddressModel

        val adapter = MoreResultsTabsAdapter(supportFragmentManager, address, this)
        // A limit of 2 keeps all three tab fragments alive, so switching tabs does not recreate
        // them and discard loaded results.
        binding.viewpagerRide.offscreenPageLimit = 2
        binding.viewpagerRide.adapter = adapter
        binding.tabsRide.setupWithViewPager(binding.viewpagerRide)
        // The nearby and Google tabs load when they are first shown.
        binding.viewpagerRide.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // This fires on every selection, including a return to a tab already loaded.
                // ViewPager does not announce the first page when it opens.
                adapter.getStartFunction(position)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the screen without a result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
