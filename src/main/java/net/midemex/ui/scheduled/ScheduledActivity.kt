/*
 * Hosts the scheduled rides list. The presenter, built from the app's DataManager, is attached to
 * this view and then asked to load the rides, and the footer count goes back to zero before each
 * load. A detail screen that reports a cancellation triggers a fresh load.
 */
package net.midemex.ui.scheduled

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.util.Constants

/**
 * The user's scheduled rides; a ride opens RideDetailsActivity (request 14), and a cancelled ride
 * (result 15) reloads the list.
 */
class ScheduledActivity : AppCompatActivity(), ScheduledMvpView {

    lateinit var binding: ActivityRecycleviewBinding
    private lateinit var mScheduledPresenter: ScheduledPresenter<ScheduledMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        mScheduledPresenter = ScheduledPresenter((application as MvpApp).dataManager)
        // Attaching must come before getScheduledRides below, which hands this activity to the
        // presenter.
        mScheduledPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getScheduledRides()
    }

    private fun getScheduledRides() {
        updateListItensCount(0)
        mScheduledPresenter.getScheduledRides(this)
    }

    /**
     * Public, so code holding this activity can set the footer total.
     */
    fun updateListItensCount(count: Int) {
        binding.listFooter.showCount(count)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; leaving the detail screen any other way keeps the current list.
        if (requestCode == Constants.REQUEST_SCHEDULED_CODE && resultCode == Constants.RESULT_SCHEDULED_CODE) {
            getScheduledRides()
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
