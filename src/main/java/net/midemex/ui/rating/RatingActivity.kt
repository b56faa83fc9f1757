/*
 * This activity only wires the screen. The presenter gets the data manager and config service, is
 * attached to this view, and receives the activity itself with the ride id and optional earlier
 * details. All loading and display happen in the presenter.
 */
package net.midemex.ui.rating

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.databinding.ActivityRatingBinding
import net.midemex.model.RideDetailModel

/**
 * Rates a ride: the presenter fills the stars and notes and returns result 19 once the rating is
 * saved. "idRide" is an Int extra; "objectDetails" (optional) carries an earlier rating.
 */
class RatingActivity : AppCompatActivity(), RatingMvpView {

    lateinit var binding: ActivityRatingBinding
    private lateinit var mRatingPresenter: RatingPresenter<RatingMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRatingBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        val app = application as MvpApp
        mRatingPresenter = RatingPresenter(app.dataManager, app.configService)
        mRatingPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A missing "idRide" gives 0, which is passed on unchanged.
        val idRide = intent.getIntExtra("idRide", 0)
        // The cast to a nullable type turns a missing extra into null instead of throwing.
        val objectDetails = intent.getSerializableExtra("objectDetails") as RideDetailModel?
        mRatingPresenter.getRatingOptions(this, idRide, objectDetails)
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
