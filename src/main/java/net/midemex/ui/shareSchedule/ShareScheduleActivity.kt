/*
 * Shows a tabbed pager of share lists. On create it builds a ShareListAdapter from the fragment
 * manager, this activity and the app-wide DataManager, sets it on the view pager and links the tab
 * strip to that pager. The up button just finishes. When a child screen returns the scheduled
 * result code, a new adapter is set so the pager builds its pages again.
 */
package net.midemex.ui.shareSchedule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.adapter.ShareListAdapter
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRideDetailsBinding
import net.midemex.util.Constants

class ShareScheduleActivity : AppCompatActivity() {

    lateinit var binding: ActivityRideDetailsBinding
    private lateinit var fragmentAdapter: ShareListAdapter
    lateinit var dataManager: DataManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRideDetailsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (this.application as MvpApp).dataManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        fragmentAdapter = ShareListAdapter(supportFragmentManager, this, dataManager)
        binding.viewpagerRide.adapter = fragmentAdapter
        // Tabs follow the pager set here, so a later adapter swap on the same pager needs no new
        // link.
        binding.tabsRide.setupWithViewPager(binding.viewpagerRide)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                finish()
                return true
            }
            else -> { return super.onOptionsItemSelected(item) }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG_SCHEDULE", "shareACt onActivityResult $resultCode")

        // Any other result code, including a cancel, keeps the current adapter and pages.
        if(resultCode==Constants.RESULT_SCHEDULED_CODE) {
            fragmentAdapter = ShareListAdapter(supportFragmentManager, this, dataManager)
            binding.viewpagerRide.adapter = fragmentAdapter
        }

    }
}
