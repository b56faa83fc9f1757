package net.midemex.ui.perfil

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.adapter.PerfilTabsAdapter
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRideDetailsBinding
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService

/**
 * Screen showing the profile tabs; which tabs stay depends on the profile data fetched when the
 * screen opens.
 */
class PerfilActivity : AppCompatActivity(), PerfilMvpView {

    private val TAG = "TAG_PERSONAL_ACT"

    // Dependency
    lateinit var binding: ActivityRideDetailsBinding
    lateinit var dataManager: DataManager
    private lateinit var userService: UserService
    private lateinit var fragmentAdapter: PerfilTabsAdapter

    // Data
    var userData = PersonalDataModel()

    // Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRideDetailsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // The data manager and config service come from the application object, so the application
        // class must be MvpApp or this cast throws.
        dataManager = (application as MvpApp).dataManager
        val configService = (application as MvpApp).configService
        userService = UserService(dataManager, configService)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Tabs are only built once the profile request returns; until then the pager has no
        // adapter.
        getPerfilData()
    }

    /**
     * Requests the server for personal data
     * If returns false, display error or if returns object user data, call checkPerfil()
     * @see checkPerfil
     */
    private fun getPerfilData() {
        userService.getPerfilData { returned ->
            if(!returned.success){
                Toast.makeText(this, returned.message, Toast.LENGTH_SHORT).show()
            } else {
                // On success the first entry of dataList is taken as the profile, so a successful
                // reply must carry at least one PersonalDataModel.
                userData = returned.dataList[0] as PersonalDataModel
                checkPerfil()
            }
        }
    }

    /**
     * Checks the returned profile object and loads fragments.
     * The User has access to the "pessoal" fragment if has portal password, cannot have a "anonimo" login,
     * and the login origin is neither 2 nor 3.
     * The user has access to the "apps" fragment if he has password of authorization
     */
    private fun checkPerfil() {
        // The adapter starts with every tab and the access checks below take tabs away.
        fragmentAdapter = PerfilTabsAdapter(supportFragmentManager, this@PerfilActivity, userData, userService)

        // Check Pessoal Fragment Access
        val dataLogin2 = dataManager.getDataLogin_2()
        // loggedInMode is force-unwrapped in both checks, so it must be set before this runs or a
        // null throws.
        val accessPerfilPessoal = dataManager.loggedInMode!!
                && userData.stSenhaPortal == 1
                && dataLogin2.tipoLogin != "anonimo"
                && userData.cdTipoLoginOrigem != 2
                && userData.cdTipoLoginOrigem != 3

        // Check Apps Perfil Fragment Access
        val accessPerfilApps = dataManager.loggedInMode!!
                && userData.stSenhaAutorizacao == 1

        // Each failed check calls remove() once; with both checks failing, remove() is called
        // twice.
        if(!accessPerfilApps){
            fragmentAdapter.remove()
        }
        if(!accessPerfilPessoal){
            fragmentAdapter.remove()
        }

        // The adapter is attached only after the removals, so the tab layout is built from the
        // final tab list.
        binding.viewpagerRide.adapter = fragmentAdapter
        binding.tabsRide.setupWithViewPager(binding.viewpagerRide)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow closes the screen rather than navigating up.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
