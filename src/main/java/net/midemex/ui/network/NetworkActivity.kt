/*
 * The ride-details layout, a pager with tabs, is reused to host NetworkTabsAdapter's pages, and
 * setupWithViewPager takes the tab titles from that adapter.
 */
package net.midemex.ui.network

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.adapter.NetworkTabsAdapter
import net.midemex.databinding.ActivityRideDetailsBinding

/**
 * The accredited companies, near the origin and all of them, in two tabs.
 */
class NetworkActivity : AppCompatActivity() {

    lateinit var binding: ActivityRideDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRideDetailsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // No offscreen limit is set, so the ViewPager default of one neighbouring page keeps both
        // tabs alive.
        binding.viewpagerRide.adapter = NetworkTabsAdapter(supportFragmentManager, this)
        binding.tabsRide.setupWithViewPager(binding.viewpagerRide)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the screen like Back.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
