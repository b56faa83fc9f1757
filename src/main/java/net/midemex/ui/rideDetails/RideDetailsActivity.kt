/*
 * The ride is parsed and the driver-phone setting is read from config, and all of it goes to
 * RideDetailsTabsAdapter. This activity itself only hosts the pager, the tabs and the Up button.
 */
package net.midemex.ui.rideDetails

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.adapter.RideDetailsTabsAdapter
import net.midemex.databinding.ActivityRideDetailsBinding
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.model.RidesModel

/**
 * Details and history of one ride, in two tabs. The ride comes as Gson JSON in "ride"; "canRating"
 * is absent when the completed rides open it, so it defaults to true. The details tab cancels
 * (request 34, answering result 15 here) and rates (request 18) by itself.
 */
class RideDetailsActivity : AppCompatActivity() {

    lateinit var binding: ActivityRideDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRideDetailsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Gson maps JSON keys to RidesModel fields by name, so the sender must serialize the same
        // class.
        val ride = Gson().fromJson(intent.getStringExtra("ride"), RidesModel::class.java)
        val canRating = intent.getBooleanExtra("canRating", true)
        val configService = (application as MvpApp).configService
        // When the config has no "telefone_motorista" entry, an empty string is passed to
        // fromValue.
        val driverPhoneType = DriverPhoneVisibility.fromValue(configService.getConfigWithName("telefone_motorista") ?: "")

        binding.viewpagerRide.adapter = RideDetailsTabsAdapter(supportFragmentManager, ride, canRating, driverPhoneType, this)
        binding.tabsRide.setupWithViewPager(binding.viewpagerRide)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow finishes without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
