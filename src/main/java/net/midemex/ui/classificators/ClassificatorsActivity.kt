/*
 * Shows one classificator form per authorized person as swipeable tabs and closes with a result
 * once every required field is filled. onCreate reads the intent extras, wires the pager to the
 * tab strip and loads the first form through ClassificatorsFormService. The add menu item and the
 * change button both open the search screen; its result reaches addForm, which either appends a
 * tab or replaces the selected one depending on addByNewTab. The adapter's fragments and the
 * service's arrayFormAut are changed together, and checkRequiredFields reads arrayFormAut before
 * finishing.
 */
package net.midemex.ui.classificators

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.ClassificatorsTabsAdapter
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityClassificatorsBinding
import net.midemex.enums.VehicleType
import net.midemex.fragments.ClassificatorFormFragment
import net.midemex.service.ClassificatorsFormService
import net.midemex.service.ConfigService
import net.midemex.ui.searchAuthorized.SearchAuthorizedActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class ClassificatorsActivity : AppCompatActivity(), ClassificatorsMvpView {

    /**
     * Intent keys read in onCreate and sent again to the search screen in openSearch.
     */
    companion object {
        val EXTRA_CLIENT_ID = "clientId"
        val EXTRA_AUTHORIZATION_ID = "authorizationId"
        val EXTRA_AUTO_VALIDATE_AUTHORIZATION = "autoValidate"
        val EXTRA_CAN_ADD = "canAdd"
    }

    private lateinit var classificatorsTabsAdapter: ClassificatorsTabsAdapter
    private lateinit var mClassificatorsPresenter: ClassificatorsPresenter<ClassificatorsMvpView>
    lateinit var binding: ActivityClassificatorsBinding
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    val TAG = "TAG_AUT_ACT"

    /**
     * When false, onCreateOptionsMenu skips the add button, so no new tabs can be requested from
     * the menu.
     */
    var canAdd = true
    /**
     * When true, onCreate shows the validating overlay and the required-field check runs by itself
     * after the first form loads.
     */
    var autoValidateAuthorization = false

    /**
     * Both ids arrive as strings and are parsed to Int in getInitialForm and addForm.
     */
    var clientId = ""
    var authorizationId = ""

    private lateinit var classificatorsFormService: ClassificatorsFormService

    /**
     * Set just before opening the search screen; addForm reads it when the result arrives. True
     * appends a tab, false replaces the selected tab.
     */
    var addByNewTab = true
    val mHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassificatorsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        mClassificatorsPresenter = ClassificatorsPresenter<ClassificatorsMvpView>(dataManager)
        mClassificatorsPresenter.onAttach(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Adding is allowed when the extra is absent.
        canAdd = intent.getBooleanExtra(EXTRA_CAN_ADD, true)
        autoValidateAuthorization = intent.getBooleanExtra(EXTRA_AUTO_VALIDATE_AUTHORIZATION, false)
        intent.getStringExtra(EXTRA_CLIENT_ID)?.let { clientId = it }
        intent.getStringExtra(EXTRA_AUTHORIZATION_ID)?.let { authorizationId = it }
        classificatorsTabsAdapter = ClassificatorsTabsAdapter(supportFragmentManager, lifecycle)

        binding.viewpagerClassificators.adapter = classificatorsTabsAdapter
        // Tab labels count from one, so position 0 shows "1º Aut.".
        TabLayoutMediator(binding.tabsClassificators, binding.viewpagerClassificators) { tab, position ->
            tab.text = "${(position + 1)}º Aut."
        }.attach()

        classificatorsFormService = ClassificatorsFormService(dataManager, "")
        getInitialForm()

        binding.tabsClassificators.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                checkButtonsVisibility(tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })

        binding.buttonNext.setOnClickListener {
            // getTabAt returns null past either end, so the click does nothing on the first or
            // last tab.
            val position = binding.tabsClassificators.selectedTabPosition + 1
            binding.tabsClassificators.getTabAt(position)?.select()
        }

        binding.buttonPrev.setOnClickListener {
            val position = binding.tabsClassificators.selectedTabPosition - 1
            binding.tabsClassificators.getTabAt(position)?.select()
        }
        binding.btnRemoveTab.setOnClickListener {
            removeForm()
        }
        binding.btnCallCab.setOnClickListener {
            checkRequiredFields()
        }

        binding.btnChangeAuth.setOnClickListener {
            addByNewTab = false
            openSearch()
        }

        if (autoValidateAuthorization) {
            binding.flValidatingCoupon.visibility = View.VISIBLE
        } else {
            binding.flValidatingCoupon.visibility = View.GONE
        }

        setupBtnRequestRide();
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the search screen's result code, not the request code. A missing
        // "cdPessoaAutorizado" yields -1 and adds nothing.
        if (resultCode == Constants.RESULT_SEARCH_CODE) {
            if (data != null) {
                val authorizationId = data.getIntExtra("cdPessoaAutorizado", -1)
                if (authorizationId > -1) {
                    addForm(authorizationId)
                }
            }
        }
    }

    private fun setupBtnRequestRide() {
        // Falls back to "1" when the config has no vehicle type.
        val type = configService.getConfigWithName("tipo_veiculo") ?: "1";
        var vehicleType =
            if (type == VehicleType.AUTOMOBILE.type) {
                "Taxi"
            } else if (type == VehicleType.MOTORCYCLE.type) {
                getString(R.string.motocycle)
            } else if (type == VehicleType.TOW_TRUCK.type) {
                getString(R.string.tow_truck)
            } else {
                getString(R.string.vehicle)
            }
        // Forces one capital letter, e.g. "Taxi" becomes "taxi" and then "Taxi" before it goes
        // into the button text.
        vehicleType = vehicleType.lowercase().replaceFirstChar { it.titlecase() }
        binding.btnCallCab.text =
            resources.getString(R.string.request_taxi, vehicleType)
    }

    /**
     * The first tab can never be removed, so its remove button is GONE. For example, with three
     * tabs at position 1, prev, next and remove are all visible.
     */
    private fun checkButtonsVisibility(position: Int) {
        val lastTab = classificatorsTabsAdapter.itemCount - 1
        binding.buttonPrev.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
        binding.buttonNext.visibility = if (position < lastTab) View.VISIBLE else View.INVISIBLE
        binding.btnRemoveTab.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    private fun getInitialForm() {

        // Without a numeric authorization id no form can be fetched, so a dialog is shown and the
        // activity closes when it is dismissed.
        if (authorizationId.toIntOrNull() == null) {
            Utils.showBasicDialog(
                this,
                getString(R.string.attention),
                getString(R.string.error_init_authorized_form)
            ) {
                finish()
            }
            return
        }
        val clientId = clientId.toInt()
        val authorizationId = authorizationId.toInt()
        // The parameters reply decides whether the change button is offered; only a data value of
        // "1" shows it.
        classificatorsFormService.getParameters(clientId, authorizationId, this) { returned ->
            if (returned.data == "1") {
                binding.btnChangeAuth.visibility = View.VISIBLE
            } else {
                binding.btnChangeAuth.visibility = View.GONE
            }
        }
        classificatorsFormService.getForms(clientId, authorizationId, this) { returned ->
            val app = application as MvpApp
            // Publishes this activity's service on the application so it can be reached beyond
            // this screen.
            app.classificatorsFormService = classificatorsFormService
            if (returned.success) {
                // The first form always sits at index 0.
                val fragment = ClassificatorFormFragment.newInstance(
                    classificatorsFormService,
                    0,
                    this,
                    addByNewTab
                )
                classificatorsTabsAdapter.add(fragment)
                if (autoValidateAuthorization) {
                    checkFieldsLoaded()
                }
            }
        }
    }

    fun checkFieldsLoaded() {
        // Waits one second before checking so the first form has time to load. The check is
        // skipped if the activity is already closing.
        mHandler.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            if (classificatorsTabsAdapter.fm.fragments.size > 0) {
                checkRequiredFields()
            } else {
                checkRequiredFields()
            }
        }, 1000)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add -> {
                // Marks the coming search result as a new tab rather than a replacement.
                addByNewTab = true
                openSearch()
                return true
            }

            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun addForm(authorizationId: Int) {
        classificatorsFormService.getForms(
            clientId.toInt(),
            authorizationId,
            this
        ) { returned ->
            val app = application as MvpApp
            app.classificatorsFormService = classificatorsFormService
            // Replacing the current tab passes the selected tab's index, so the new form edits the
            // data of the tab it is placed in.
            val position =
                if (addByNewTab) classificatorsTabsAdapter.itemCount else binding.tabsClassificators.selectedTabPosition
            // Built before success is known, but it is only used when the request succeeded.
            val fragment =
                ClassificatorFormFragment.newInstance(
                    classificatorsFormService,
                    position,
                    this,
                    addByNewTab
                )
            if (returned.success) {
                if (addByNewTab) {
                    classificatorsTabsAdapter.add(fragment)
                } else {
                    classificatorsTabsAdapter.update(
                        fragment,
                        binding.tabsClassificators.selectedTabPosition
                    )
                }
                // Keeps every other page alive; for example, three tabs give a limit of 2. With
                // one tab the limit stays at 1.
                var offScreenPageLimit =
                    if (classificatorsTabsAdapter.itemCount == 1) 1 else classificatorsTabsAdapter.itemCount - 1
                binding.viewpagerClassificators.offscreenPageLimit = offScreenPageLimit

                if (addByNewTab) {
                    // After an append the limit equals the new last index, e.g. three tabs select
                    // index 2, which is the tab just added.
                    binding.tabsClassificators.getTabAt(offScreenPageLimit)?.select()
                }
            }
        }
    }

    private fun removeForm() {
        val itemCount = classificatorsTabsAdapter.itemCount
        val positionLastTab = itemCount - 1
        var position = binding.tabsClassificators.selectedTabPosition
        // Only the last tab may be removed. For example, with three tabs and tab 1 selected, a
        // toast is shown with the count "3".
        if (position < positionLastTab) {
            Toast.makeText(
                this,
                resources.getString(R.string.remove_aut_first, itemCount.toString()),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Moves the selection back first so the page being removed is no longer selected.
            val position = binding.tabsClassificators.selectedTabPosition - 1
            binding.tabsClassificators.getTabAt(position)?.select()
            classificatorsTabsAdapter.remove()
            // Drops the last form data entry so arrayFormAut stays aligned with the adapter's
            // tabs.
            classificatorsFormService.arrayFormAut
                .removeAt(classificatorsFormService.arrayFormAut.size - 1)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (canAdd) {
            menuInflater.inflate(R.menu.add_button, menu)
        }
        // Returning true shows the menu even when no add button was inflated.
        return true
    }

    private fun checkRequiredFields() {
        val itemCount = classificatorsFormService.arrayFormAut.size
        // Scans every tab's field list in tab order. It stops at the first required field that has
        // no value and names that field in a toast.
        for (i in 0 until itemCount) {
            val array = classificatorsFormService.arrayFormAut[i]
            for (authorization in array) {
                // A value of 1 marks the field as required.
                if (authorization.stObrigatorioCorrida == 1) {
                    val field = authorization.dsPessoaCampoLista
                    // The literal text "null" counts as empty, the same as an empty string or a
                    // null value.
                    if (field == "" || field == "null" || field == null) {
                        Toast.makeText(
                            this,
                            resources.getString(
                                R.string.field_any_required,
                                authorization.dsCampo
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
            }
        }
        setClassificatorFields()
    }

    private fun setClassificatorFields() {
        // The result intent carries no extras; only the result code tells the caller that
        // validation passed.
        val data = Intent()
        this.setResult(Constants.RESULT_CLASSIFICATORS_CODE, data)
        finish()
    }

    private fun openSearch() {
        // Passes on the current client and authorization ids. The chosen person comes back through
        // onActivityResult.
        val intentSearchAut = Intent(this, SearchAuthorizedActivity::class.java)
        intentSearchAut.putExtra(EXTRA_CLIENT_ID, clientId)
        intentSearchAut.putExtra(EXTRA_AUTHORIZATION_ID, authorizationId)
        startActivityForResult(intentSearchAut, Constants.REQUEST_SEARCH_CODE)
    }
}
