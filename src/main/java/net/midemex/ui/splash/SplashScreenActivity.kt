/*
 * Shows a splash screen, then routes the user once two things hold: a fixed delay has passed and
 * the config service is ready. Whichever comes last starts checkGrantedPermissions. The delayed
 * runnable checks configService.isReady(). A local broadcast receiver for the init-params event
 * checks the splashDelayFinished flag that the runnable sets. checkGrantedPermissions then opens a
 * permission screen for the first permission not yet requested, the terms of use screen, or the
 * main activity. Permission screen results come back through onActivityResult, which runs the
 * check again. onDestroy removes the pending runnable and unregisters the receiver.
 */
package net.midemex.ui.splash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivitySplashBinding
import net.midemex.service.ConfigService
import net.midemex.ui.askPermission.AskPermission
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class SplashScreenActivity : AppCompatActivity(), SplashMvpView {

    lateinit var binding: ActivitySplashBinding
    /**
     * Delay in milliseconds before the runnable may route.
     */
    private val SPLASH_DELAY: Long = 3000 //3 seconds
    private var mDelayHandler: Handler? = null
    private var mSplashPresenter: SplashPresenter<SplashMvpView>? = null
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService


    private lateinit var configReceiver: BroadcastReceiver

    /**
     * Set only by mRunnable, so a config broadcast that arrives after the delay can route, while
     * an earlier one leaves routing to the runnable.
     */
    private var splashDelayFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (this.application as MvpApp).dataManager
        configService = (this.application as MvpApp).configService

        configReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                when (intent.action) {
                    Constants.INIT_PARAMS_LOADED_RECEIVER -> {

                        // A broadcast before the delay is ignored here. The runnable later sees
                        // readiness through isReady().
                        if (!isFinishing && splashDelayFinished) {
                            checkGrantedPermissions()
                        }


                    }
                }
            }
        }
        var lbm: LocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        lbm.registerReceiver(configReceiver, IntentFilter(Constants.INIT_PARAMS_LOADED_RECEIVER))

        // The no-argument Handler binds to the current thread's looper, so the runnable runs on
        // the UI thread.
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // 1116: result of the permission screen opened by openAskPermission
        if (requestCode== Constants.REQUEST_PERMISSION){

            // With no result intent, for example after a back press, extras are null and the
            // operation-failed dialog is shown.
            var extras = data?.extras

            if (extras!=null){
                // If "accepted" is false or absent, a dialog is shown whose action runs the check
                // again. That reopens the permission screen for whatever is still not marked as
                // requested.
                if (extras.getBoolean("accepted")) {
                    checkGrantedPermissions()

                }else{

                    Utils.showBasicDialog(this,getString(R.string.attention), getString(R.string.permission_required),{
                        checkGrantedPermissions()
                    })

                }
            }else{

                Utils.showBasicDialog(this,getString(R.string.attention), getString(R.string.operation_failed),{
                    checkGrantedPermissions()
                })

            }

        }


    }

    override fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()

    }

    override fun openAskPermission(type :String) {

        val intent = Intent(this, AskPermission::class.java)
        intent.putExtra("type", type)
        startActivityForResult(intent, Constants.REQUEST_PERMISSION)
    }

    override fun openLoginActivity() {

        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private val mRunnable: Runnable = Runnable {
        splashDelayFinished = true
        if (!isFinishing) {
            // If config is not ready yet, routing is left to the broadcast receiver.
            if(configService.isReady()){
                checkGrantedPermissions()

            }

        }
    }

    fun checkGrantedPermissions(){

        // Checked in order: location, then phone, then notification only when SDK_INT is above 32.
        // An explicit false is what triggers a request. For example, location true and phone false
        // gives "phone"; all true gives "".
        var askType = if(dataManager.getRequestedLocation() == false){
            "location"
        }else if(dataManager.getRequestedPhone() == false){
            "phone"
        }else if(Build.VERSION.SDK_INT > 32){
            if(dataManager.getRequestedNotification() == false){
                "notification"
            }else{
                ""
            }
        }else{
            ""
        }

        // Terms of use are shown only when nothing is left to ask and getSeeTermsOfUse is true.
        // The early return skips opening the main activity.
        if(askType == ""){
            if(dataManager.getSeeTermsOfUse()==true){

                openTermsOfUseActivity()
                return

            }

        }


        if(askType != ""){
            openAskPermission(askType)
        }else{
            openMainActivity()
        }

    }

    private fun openTermsOfUseActivity() {
        // Marks location as requested before leaving for the terms screen.
        dataManager.setRequestedLocation(true)
        val intent = Intent(this, TermsOfUseActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        if (mDelayHandler != null) {
            // Stops the runnable from routing after the activity is gone.
            mDelayHandler!!.removeCallbacks(mRunnable)
        }
        var lbm: LocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)

        // Pairs with the registration in onCreate on the same application-context manager.
        lbm.unregisterReceiver(configReceiver)

        super.onDestroy()
    }



}
