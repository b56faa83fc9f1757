package net.midemex.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import java.io.Serializable
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.fragments.RatingBottomSheetFragment
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.ReturnModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.CreditCardService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.updateScreen.UpdateScreenActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class MainActivity : AppCompatActivity(),
                    OnMapReadyCallback,
                    MainMvpView,
                    NavigationView.OnNavigationItemSelectedListener,
                    ConnectivityReceiver.ConnectivityReceiverListener {

    private var currentStep: String? = null
    private var isActivityPaused = false
    private lateinit var badgeDrawable: BadgeDrawerArrowDrawable
    private val mHandler = Handler(Looper.getMainLooper())
    private var snackBar: Snackbar? = null

    lateinit var attendanceService: AttendanceService
    lateinit var configService: ConfigService
    private lateinit var userService: UserService
    lateinit var dataManager: DataManager
    private lateinit var solicitationService: SolicitationService

    /**
     * Open rating bottom sheet
     */
    fun openRatingBottomSheet(verify: Boolean) {
        // Runs only while the activity is in the foreground and not being torn down or recreated;
        // showing a fragment after state is saved would throw.
        if (isFinishing || isChangingConfigurations || isActivityPaused) return

        // With verify set on step "3", a ride whose cdStatus is 1 shows a wait-for-driver dialog
        // instead of the rating sheet.
        if(verify && currentStep == "3") {
            if(solicitationService.getRideInfo().cdStatus == 1) {
                Utils.showBasicDialog(this, resources.getString(R.string.attention), resources.getString(R.string.wait_driver), {})
                return
            }
        }

        val idRide = solicitationService.getCurrentIdRide().toInt()
        // After rating, the menu is rebuilt and the screen goes back to step "1".
        val ratingFragment = RatingBottomSheetFragment(this, idRide, null) {
            menuHelper.checkMenuLayout()
            setupStep("1")
        }
        ratingFragment.show(supportFragmentManager, ratingFragment.tag)
    }

    /**
     * Open update screen
     */
    private fun openUpdateScreen() {
        val intent = Intent(this, UpdateScreenActivity::class.java)
        startActivity(intent)
    }

    /**
     * Show the offline message, or dismiss it and reconnect when back online
     */

    private fun showNetworkMessage(isConnected: Boolean) {
        if (!isConnected) {
            snackBar = Snackbar.make(activityMainBinding.root, resources.getString(R.string.you_are_offline), Snackbar.LENGTH_LONG)
            // The duration is overridden to indefinite, so the offline message stays until the
            // connection returns and the else branch dismisses it.
            snackBar?.duration = Snackbar.LENGTH_INDEFINITE
            snackBar?.view?.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            snackBar?.show()
        } else {
            snackBar?.dismiss()
            // Coming back online also reconnects XMPP, not just hides the message.
            userService.reConnectXmpp(this)
        }
    }

    /**
     * Check if user is logged in
     */
    private fun checkUserIsLoggedIn(showAuthorizations: Boolean = true) {
        // The logged-in flag is forced non-null; a null value throws here.
        if(dataManager.getLoggedInMode()!!) {
            // The verification and network calls run off the main thread.
            doAsync {
                userService.verifyLoginData(this@MainActivity, menuHelper)
                val data = dataManager.getDataLogin_2()
                userService.checkPushId(data.id)

                // Anonymous logins never fetch authorizations, and callers can skip the fetch with
                // showAuthorizations set to false.
                if(data.tipoLogin != "anonimo" && showAuthorizations)
                    userService.getAuthorizations(0, data, false, { checkAuthorizations(it) })

                attendanceService.getPayments(this@MainActivity, { menuHelper.checkMenuLayout() })

                val creditCardService = CreditCardService(dataManager, configService)
                // A failure to get the app token is only logged, so the rest of startup goes on.
                try {
                    creditCardService.getTokenAPP()
                } catch (exp: Exception) {
                    Log.d("TAG_DEBUG", "tipoLogin " + exp.toString())
                }
            }

        } else {
            // A missing or empty "tipo_tela_inicial" counts as "1"; only "2" forces the login
            // screen, and that screen cannot be backed out of.
            val telaInicial = configService.getConfigWithName("tipo_tela_inicial").let { it?.let { if (it.isNullOrEmpty()) "1" else it } } ?: "1"

            if (telaInicial == "2")
                openLoginActivity(false)

            // Guests still connect to XMPP, under a random 15-character jid and an empty password.
            val jid = Utils.randonString(15)
            userService.connectXmpp(this, jid, "")
        }
    }

    private fun checkAuthorizations(returned: ReturnModel) {
        // A success with extra "showAuthorizations" also opens the authorizations screen; any
        // other success only refreshes the menu. success is forced non-null in both branches.
        if(returned.success!! && returned.extra == "showAuthorizations") {
            // The authorizations menu is only ever turned on here, never off, when the list has
            // entries.
            if(returned.dataList.size > 0)
                attendanceService.setShowAuthorizationsMenu(true)
            menuHelper.checkMenuLayout()
            showAuthorizations()
        }
        else {
            if(returned.success.let { it!! }) {
                if (returned.dataList.size > 0) {
                    attendanceService.setShowAuthorizationsMenu(true)
                }
                menuHelper.checkMenuLayout()
            }
        }
    }

    /**
     * Set menu icon badge
     */
    fun setMenuBadge(count: String) {
        var countRun = count
        // The count must parse as an integer or toInt throws; 150 becomes "99+", and 99 stays
        // "99".
        if (countRun.toInt() > 99)
            countRun = "99+"

        badgeDrawable.setText(countRun)
    }

    /**
     * Events when map is ready
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapHelper.onMapReady(googleMap)
    }

    override fun onBackPressed() {

        // Back from steps "2" or "3" ends fast boarding if it is active, or else returns to step
        // "1"; from "mapDestination" it returns to step "2". It closes the drawer or leaves only
        // on other steps.
        if (currentStep == "2" || currentStep == "3") {

            if (dataManager.getIsFastBoarding())
                cancelFastBoarding()
            else
                setupStep("1")

        } else if (currentStep == "mapDestination") {
            setupStep("2")
        } else if (activityMainBinding.drawerLayout.isDrawerOpen(GravityCompat.START))
            activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START)
        else
            super.onBackPressed()

    }

    /**
     * Inflate default menu file
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        Log.d("onCreateOptionsMenu", "onCreateOptionsMenu")
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(menuHelper.getMenuChoose(), menu)

        return true
    }

    /**
     * Events for side menu options
    */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // The chosen action runs 200 ms later, after the drawer closing below has started.
        mHandler.postDelayed(Runnable {
            when (item.itemId) {
                // The login screen is started from a background thread.
                R.id.nav_login -> doAsync { openLoginActivity() }
                R.id.nav_suggestion -> sendSuggestion()
                R.id.nav_central_phone -> callCentralPhone()
                R.id.nav_exit -> userService.logout(dataManager, menuHelper)
                R.id.nav_terms -> showTerms()
                R.id.nav_share -> openShare()
                R.id.nav_messages -> showMessages()
                R.id.nav_favorite -> showFavorites()
                R.id.nav_payments -> showPaymentMethods()
                R.id.nav_authorization -> showAuthorizations()
                R.id.nav_rides -> showRides()
                R.id.nav_accredited -> showNetwork()
                R.id.nav_ateste -> showAttest()
                R.id.nav_finalization -> showNotFinalized()
                R.id.nav_autorization -> showPreAut()
                R.id.nav_completed -> showCompletedRides()
                R.id.nav_schedule -> showScheduledRides()
                R.id.nav_fast_boarding -> showFastBoarding()
            }
        }, 200)

        activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Expand or collapse the driver offline notice
     */
    private fun toggleDriverOffline() {
        // The image tag holds the state: "0" is collapsed and "1" is expanded; each call flips it
        // and swaps the icon and text.
        if (activityMainBinding.appBarMain.contentMain.imageDriverOffline.tag == "0") {
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.setImageResource(R.drawable.ic_expand_less_black_24dp)
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.tag = "1"
            activityMainBinding.appBarMain.contentMain.textDriverOffline.text = resources.getString(R.string.no_driver_sinal_text)
        } else {
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.setImageResource(R.drawable.ic_expand_more_black_24dp)
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.tag = "0"
            activityMainBinding.appBarMain.contentMain.textDriverOffline.text = resources.getString(R.string.no_driver_sinal)
        }
    }

    /**
     * Call central phone from app configs
     */
    fun callCentralPhone() {

        // A missing or empty number gives null, so the string "null" is put into the tel URI.
        val numero_telefonico =  configService.getConfigWithName("numero_telefonico").let { it?.let { if (it.isNullOrEmpty()) null else it } }
        val uri = Uri.parse("tel: $numero_telefonico")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Send a suggestion by e-mail
     */
    private fun sendSuggestion() {
        val email = configService.getConfigWithName("email_sugestao_radio").let { it?.let { if (it.isNullOrEmpty()) null else it } }

        val builder = Intent(Intent.ACTION_SENDTO)
        // The fixed address is always the recipient; a configured "email_sugestao_radio" is only
        // added as cc.
        var uriText = "mailto:" + Uri.encode("suggestions@company.example") +
                "?subject=" + Uri.encode("CityCab"+" - "+ resources.getString(R.string.suggestion))

        if(email != null)
            uriText += "&cc=$email"

        val uri = Uri.parse(uriText)
        builder.data = uri
        startActivity(Intent.createChooser(builder, resources.getString(R.string.choose_client)))
    }

    /**
     * Show share screen
     */
    private fun openShare() {
        // A missing setting becomes an empty string, so the shared text is the link, a space and
        // the text, possibly blank.
        val texto_compartilhar = configService.getConfigWithName("texto_compartilhar").let { if (it == null  || it == "") "" else it }
        val link_compartilhar = configService.getConfigWithName("link_compartilhar").let { if (it == null ||  it == "") "" else it }

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, "$link_compartilhar $texto_compartilhar" )
        startActivity(Intent.createChooser(share, "Send to"))
    }

    /**
     * Open terms page
     */
    private fun showTerms() {
        // A missing or empty link gives an empty URI for the view intent.
        val link_termos_de_uso = configService.getConfigWithName("link_termos_de_uso").let { it?.let { if (it.isNullOrEmpty()) "" else it } } ?: ""
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link_termos_de_uso)
        startActivity(intent)
    }

    /**
     * Check if it is possible to cancel without costs
     */
    private fun checkCancel() {

        var stTaxaCancelamento = ""

        // The fee note is added only when cdStatus is not 1 and stTaxaCancelamento is non-empty.
        if (solicitationService.getRideInfo().cdStatus != 1) {
            stTaxaCancelamento = if (solicitationService.getRideInfo().stTaxaCancelamento != null) {
                if (solicitationService.getRideInfo().stTaxaCancelamento != "") {
                    "(" + getString(R.string.cancel_fee_applies) + ")"
                } else ""
            } else
                ""
        }

        var text = resources.getString(R.string.cancel_ride_ask)

        // A non-empty server confirmation message replaces the default question.
        if (solicitationService.getRideInfo().dsMsgConfirmaCancelamento != null) {
            if (solicitationService.getRideInfo().dsMsgConfirmaCancelamento != "") {
                text = solicitationService.getRideInfo().dsMsgConfirmaCancelamento
            }
        }

        // The fee note goes on a second line, which is empty when no fee applies.
        text = "$text\n$stTaxaCancelamento"

        Utils.showConfirmDialog(this@MainActivity, resources.getString(R.string.cancel_ride), text, { openCancel() }, {})
    }

    private fun openLoginActivity(canGoBack: Boolean? = true) {
        val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
        // canGoBack is passed as a Serializable extra, so null can also be sent.
        loginIntent.putExtra("canGoBack", canGoBack as Serializable?)
        // Request code 2 identifies this login result.
        startActivityForResult(loginIntent, 2)
    }
}
