/*
 * Shows the preference list screen. On create it inflates a recycler-view layout, takes the
 * DataManager from the application, attaches a PreferencePresenter to this activity and asks it to
 * load preferences, which the presenter renders into this activity's layout. Both system back and
 * the action-bar up button set Constants.RESULT_PREFERENCE_CODE with an empty Intent before
 * closing, so the calling screen gets the same result either way.
 */
package net.midemex.ui.preference

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.util.Constants

class PreferenceActivity : AppCompatActivity(), PreferenceMvpView {

    // Dependency Injection
    private lateinit var mPreferencePresenter: PreferencePresenter<PreferenceMvpView>
    private lateinit var dataManager: DataManager
    lateinit var binding: ActivityRecycleviewBinding

    // Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (application as MvpApp).dataManager
        mPreferencePresenter = PreferencePresenter(dataManager)
        mPreferencePresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Loading runs last, after setContentView, because the presenter looks up
        // list_recyclerview in this activity's views.
        getPreferences()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, because the activity finishes there and
        // the result must already be in place.
        setResult(Constants.RESULT_PREFERENCE_CODE, Intent())
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // This is the same result as onBackPressed, so the caller cannot tell the two
                // exits apart.
                setResult(Constants.RESULT_PREFERENCE_CODE, Intent())
                finish()
                return true
            }
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    private fun getPreferences() {
        mPreferencePresenter.getPreferences(this)
    }
}
