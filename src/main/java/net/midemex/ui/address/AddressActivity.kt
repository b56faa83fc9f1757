/*
 * Lets the user choose an origin or destination address and returns it to the calling screen,
 * either through a server repository search or through the Google Places autocomplete widget.
 * onCreate reads the "type" extra, picks which shared address model on the application object is
 * being edited, and lets a config value decide which of the two search setups runs. In repository
 * mode, typing is debounced for 700 ms and sent as a "getPlaces" request, and its XML result fills
 * the list. Tapping a row sends "getDetails". Every successful path stores the address on the
 * application object, sets RESULT_ADDRESS_CODE with the address extras and finishes; a result can
 * also arrive from MoreResultsActivity through onActivityResult.
 */
package net.midemex.ui.address

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.TranslateAnimation
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import java.io.StringReader
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressTabsAdapter
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityAddressBinding
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.model.GetGPDModel
import net.midemex.model.GetGPDPlaceModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AddressService
import net.midemex.service.ConfigService
import net.midemex.ui.moreResults.MoreResultsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tourguide.tourguide.TourGuide

/**
 * Acts as the address picker screen. Search state lives in plain fields that the search listeners,
 * the network callbacks and the detail lookups all read and write, so their values depend on the
 * order of user actions.
 */
open class AddressActivity : AppCompatActivity(), AddressMvpView {

    lateinit var binding: ActivityAddressBinding
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private lateinit var tourGuide: TourGuide

    /**
     * Holds the application's init or destination model, chosen in onCreate. It is replaced by the
     * resolved details when the user selects an address, and its isSet flag decides whether its
     * text and coordinates seed the search.
     */
    private lateinit var addressModel: AddressModel

    lateinit var listAdapter: ListAdapter
    /**
     * Backs the list rows. Each successful getPlaces response swaps in a new list, so clickAddress
     * can index it with the adapter position.
     */
    private var myList: MutableList<AddressModel> = ArrayList()

    private lateinit var dialogLoading: Dialog
    private var mAddressPresenter: AddressPresenter<AddressMvpView>? = null
    private lateinit var placesClient: PlacesClient

    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * main looper. It is used only to debounce query text.
     */
    private val mHandler = Handler()
    /**
     * Set by searchAddress from whether the query is non-empty. setTemplate reads it to choose
     * between the tabs and the search frame.
     */
    var isSearching = false

    /**
     * Sent as nrRaio and to MoreResultsActivity only when type is "init". It may be overwritten by
     * the "raio_busca_origem" config.
     */
    var radiusInit = 50000
    /**
     * Used for every type other than "init". A "favorite" search therefore uses this radius even
     * though it edits the init model.
     */
    var radiusDestiny = 50000
    /**
     * Comes from the "type" intent extra. The code handles "init", "destiny" and "favorite", and
     * falls back to "init" when the extra is missing.
     */
    var type = "init"

    val TAG = "TAG_ADDRESS_ACTIVITY"
    /**
     * Holds the last query that was searched or submitted. It becomes dsTermo in getDetails and
     * the searchText extra for MoreResultsActivity.
     */
    var searchText = ""
    /**
     * Starts from Utils.getCountryNameCode with a fixed code. Only setupRepositorySearch replaces
     * it, so the Google path always sends this initial value as cdPais.
     */
    var countryCode = Utils.getCountryNameCode("55")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why this runs before
        // the binding is set as content.
        this.window.requestFeature(Window.FEATURE_ACTION_BAR)

        binding = ActivityAddressBinding.inflate(this.layoutInflater, null, false)
        setContentView(binding.root)

        // The layout's own toolbar replaces the action bar, and its navigation icon behaves like
        // the back button.
        supportActionBar?.hide()
        binding.toolbarAddress.setNavigationOnClickListener {
            onBackPressed()
        }

        Utils.setLightStatusBar(window)

        dataManager = (application as MvpApp).dataManager

        type = intent.getStringExtra("type") ?: "init"
        // Both "init" and "favorite" edit the init model. Any other value, including "destiny",
        // edits the destination model. The chosen reference is also passed to the tabs adapter.
        addressModel =
            if (type == "init" || type == "favorite") (application as MvpApp).initAddressModel else (application as MvpApp).destinationAddressModel
        configService = ((application as MvpApp).configService)

        val adapter = AddressTabsAdapter(supportFragmentManager, addressModel, this)

        // Keeps up to three pages on each side of the current one alive, so the tab fragments are
        // not recreated while the user swipes.
        binding.viewpagerMain.offscreenPageLimit = 3
        binding.viewpagerMain.adapter = adapter
        binding.tabsMain.setupWithViewPager(binding.viewpagerMain)

        // Only the exact value "COMUM" selects the Google widget. A missing config defaults to
        // "REPO", and that value, like any other, selects the repository search.
        val searchType = configService.getConfigWithName("tipo_busca") ?: "REPO"

        if (searchType == "COMUM") {
            setupSearchGoogle()
        } else setupRepositorySearch()

        // Created last. Only user-triggered handlers use it, and those cannot run before onCreate
        // returns.
        dialogLoading = ProgressDialog.progressDialog(this)
    }

    /**
     * Applies the config overrides, wires the list and the SearchView, and builds the tooltip. It
     * must finish before the user types, because the listeners use the lateinit tourGuide and
     * listAdapter.
     */
    private fun setupRepositorySearch() {
        val originRadius = configService.getConfigWithName("raio_busca_origem")
        if (originRadius != null && originRadius != "")
            // The config value must be an integer string, because toInt throws on anything else.
            // An empty or missing value keeps the default of 50000.
            radiusInit = originRadius.toInt()

        val destinationRadius = configService.getConfigWithName("raio_busca_destino")
        if (destinationRadius != null && destinationRadius != "")
            radiusDestiny = destinationRadius.toInt()

        val code = configService.getConfigWithName("lingua_padrao")
        if (code != null && code != "")
            // The "lingua_padrao" config is passed through Utils.getCountryNameCode to produce the
            // country code.
            countryCode = Utils.getCountryNameCode(code)

        // When the edited address is already set, its own countryCod takes precedence over the
        // config. For example, reopening a chosen destination searches again in that address's
        // country.
        if (addressModel.isSet && addressModel.countryCod != null && addressModel.countryCod != "")
            countryCode = addressModel.countryCod

        // Passes the clicked adapter position to clickAddress, which looks it up in myList.
        listAdapter = ListAdapter(myList) { _: View, i: Int ->
            clickAddress(
                i
            )
        }

        with(binding.recyclerViewAddress) {
            layoutManager = LinearLayoutManager(this@AddressActivity)
            adapter = listAdapter
            addItemDecoration(
                DividerItemDecoration(
                    binding.recyclerViewAddress.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        binding.searchView.queryHint = resources.getString(R.string.type_to_search)
        binding.searchView.clearFocus()
        // The view is cleared of focus and then expanded, so it is shown open with its hint ready
        // for input.
        binding.searchView.onActionViewExpanded()

        if (addressModel.isSet)
            // The listener is registered only after this line, so prefilling the saved address
            // does not start a search.
            binding.searchView.setQuery(addressModel.completeAddress, false)


        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // The tourGuide field is assigned further down in this method. This is fine
                // because text callbacks only come from user input after setup is complete.
                tourGuide.cleanUp()
                // Drops any pending delayed search, so only the text left unchanged for 700 ms is
                // searched. For example, typing "Main" and then "Main St" within 700 ms sends a
                // single request, for "Main St".
                mHandler.removeCallbacksAndMessages(null)
                // An emptied query cancels the pending search and starts none. The search frame
                // stays as it was.
                if (newText == "") return false
                mHandler.postDelayed({
                    searchAddress(
                        newText
                    )
                }, 700)

                return false
            }

            // Submitting skips the inline list and opens the full results screen with the typed
            // text.
            override fun onQueryTextSubmit(query: String): Boolean {
                tourGuide.cleanUp()
                searchText = query
                openMoreResults()
                return false
            }
        })

        // Builds the tooltip once. showTourGuide later attaches it to textStatusAdd when a search
        // finds nothing, and tapping it opens the full results screen.
        tourGuide = TourGuide.create(this) {
            this.toolTip {
                title { resources.getString(R.string.attention) }
                description { resources.getString(R.string.click_above) }
                textColor { ContextCompat.getColor(this@AddressActivity, R.color.textPrimaryColor) }
                backgroundColor { ContextCompat.getColor(this@AddressActivity, R.color.colorPrimary) }
                shadow { true }
                gravity { Gravity.BOTTOM }
                pointer {
                    color { Color.WHITE }
                    gravity { (Gravity.END or Gravity.RIGHT) }
                }
                enterAnimation {
                    // Moves only along Y, from 200 to 30, which is 170 pixels upward over 1000 ms.
                    // Because fillAfter is set, the tooltip stays at the end position.
                    TranslateAnimation(
                        0F,
                        0F,
                        200F,
                        30F
                    ).apply {
                        duration = 1000
                        fillAfter = true
                    }
                }
                setOnClickListener {
                    openMoreResults()
                }
            }
        }

        // The "no results" text also serves as a link to the full results screen.
        binding.textStatusAdd.setOnClickListener {
            openMoreResults()
        }
    }


    /**
     * The result comes back through onActivityResult under REQUEST_MORE_RESULTS_CODE. The radius
     * follows the same rule as startSearch: radiusInit for "init" and radiusDestiny for everything
     * else.
     */
    fun openMoreResults() {
        val intent = Intent(this, MoreResultsActivity::class.java)
        intent.putExtra("searchText", searchText)
        intent.putExtra("type", type)
        intent.putExtra("radius", if (type == "init") radiusInit else radiusDestiny)
        startActivityForResult(intent, Constants.REQUEST_MORE_RESULTS_CODE)
    }

    /**
     * Runs on the main thread when the debounce fires. It switches the screen to the search frame
     * before the request starts.
     */
    private fun searchAddress(address: String) {
        searchText = address
        isSearching = address != ""
        setTemplate()

        // The loading state is posted to the UI thread. startSearch itself runs on the background
        // thread, where it builds the request map.
        doAsync {
            uiThread {
                loading()
            }
            startSearch(address, this@AddressActivity)
        }
    }

    /**
     * Requests the places matching address near a reference point. The point is chosen as follows:
     * the edited address if it is set; otherwise, for an unset destination, the origin's
     * coordinates; in any other case 0.0, 0.0. For example, a new "favorite" search sends 0.0 and
     * 0.0.
     */
    private fun startSearch(address: String, self: Activity) {
        val lat = if (addressModel.isSet) addressModel.lat else (0.0)
        val lng = if (addressModel.isSet) addressModel.lng else (0.0)
        val newLat = if (type == "destiny" && !addressModel.isSet) (application as MvpApp).initAddressModel.lat else lat
        val newLng = if (type == "destiny" && !addressModel.isSet) (application as MvpApp).initAddressModel.lng else lng

        val dataLogin = dataManager.dataLogin_2
        val loc = Utils.getCurrentLocale(applicationContext)
        // LinkedHashMap keeps the keys in the order they are put, so anything that iterates the
        // map sees this sequence.
        val model = LinkedHashMap<String, Any?>().apply {
            put("opt", "getPlaces")
            put("nrRaio", if (type == "init") radiusInit else radiusDestiny)
            put("dsTermo", address)
            put("cdPais", countryCode)
            put("cdFilial", "129")
            put("cdTipoOrigem", 6)
            put("cdApp", configService.cdApp)
            put("uiAPP", "YOUR_APP_UUID")
            put("nrLatitude", newLat)
            put("nrLongitude", newLng)
            put("cdReferencia", "")
            put("stGoogle", "")
            // Falls back to 0 when the login data has no client id.
            put("cdPessoaCliente", dataLogin.pessoaCliente ?: 0)
            put("cdPaisTraducao", Utils.getCountryCode(loc.country.toString()))
            put("nrVersaoApp", "7.69")
            put("cdTipoPlataforma", 2)
        }
        var envelope = GenericModel().getGPD(model)
        doAsync {
            // Cancels the previous in-flight search so that an older query cannot overwrite newer
            // results. The cancelled call then reports a failure with the message "Canceled",
            // which onFailure ignores.
            if (callPlace != null)
                callPlace!!.cancel()

            callPlace = RetrofitGenerator.getRepoInterfaceApi(5)
                .requestWsRepositorio(envelope)
            callPlace!!.enqueue(object : Callback<GenericResponseEnvelope> {
                // Only failures not caused by cancellation clear callPlace and show the no-results
                // state with its tooltip.
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("TAG_ROUTE", t.message.toString())
                    if (t.message.toString() != "Canceled") {
                        callPlace = null
                        noData(self, address)
                    }
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>
                ) {
                    // Clears the finished call so the next search has nothing left to cancel.
                    callPlace = null

                    if (response.body() != null) {
                        val xml = response.body()!!.body.getGPDResponse.getGPDResult
                        // An empty string and an empty data element are both treated as no
                        // results. They fall through to noData at the end of the callback.
                        if (xml != "" && xml != "<data></data>") {
                            // Passing false reads the XML in non-strict mode, so elements that
                            // GetGPDPlaceModel does not map are ignored instead of failing the
                            // parse.
                            val data = Persister().read(GetGPDPlaceModel::class.java, StringReader(xml), false)

                            // Status "0" with no list only hides the spinner and keeps the
                            // previous rows. Status "1" with no list clears the rows and shows no
                            // results. Status "1" with places rebuilds the list. Any other
                            // combination reaches noData below.
                            if (data.status == "0" && data.listPlaces == null) {
                                uiThread {
                                    loaded()
                                }
                                return
                            }

                            if (data.status == "1" && data.listPlaces == null) {
                                uiThread {
                                    listAdapter.clearData()
                                    loaded()
                                    noData(self, address)
                                }
                                return
                            }

                            if (data.status == "1" && data.listPlaces.size > 0) {
                                myList = ArrayList()
                                for (l in data.listPlaces) {
                                    // Splits on " - " so the first part becomes the place name and
                                    // the second part the address. For example, "Central Park -
                                    // New York, NY" gives "Central Park" and "New York, NY". Any
                                    // later segment is dropped, and text without the separator
                                    // gets an empty address.
                                    val dsPlace =
                                        if (l.dsPlace.contains(" - ")) l.dsPlace.split(" - ")[0] else l.dsPlace
                                    val dsAdd =
                                        if (l.dsPlace.contains(" - ")) l.dsPlace.split(" - ")[1] else ""
                                    myList.add(AddressModel("").apply {
                                        this.referenceId = l.cdReferencia
                                        this.place = dsPlace
                                        this.completeAddress = dsAdd
                                        this.addressType = AddressType.PLACES
                                    })
                                }

                                // Appends a final SEARCH row. clickAddress opens the full results
                                // screen for it instead of looking up details.
                                myList.add(AddressModel("").apply {
                                    this.place = resources.getString(R.string.didnt_find_address)
                                    this.completeAddress =
                                        resources.getString(R.string.search_more_results)
                                    this.addressType = AddressType.SEARCH
                                })

                                // myList and the adapter now hold the same rows in the same order,
                                // which clickAddress relies on when it indexes myList.
                                listAdapter.updateData(myList)

                                uiThread {
                                    loaded()
                                }
                                return
                            }
                        }
                    }
                    uiThread {
                        noData(self, address)
                    }
                }
            })
        }
    }

    /**
     * Attaches the tooltip to the status text, fills the text with the searched term, and then
     * makes the text the only visible part of the result area.
     */
    fun noData(self: Activity, address: String) {
        showTourGuide()
        binding.textStatusAdd.text =
            self.resources.getString(R.string.more_results, address)
        noData()
    }

    /**
     * Cleaning up first avoids stacking a second overlay on one that is already showing.
     */
    private fun showTourGuide() {
        tourGuide.cleanUp()
        tourGuide.playOn(binding.textStatusAdd)
    }

    /**
     * Shows either the tabs and pager or the search frame, never both.
     */
    private fun setTemplate() {
        if (isSearching) {
            binding.tabsMain.visibility = View.GONE
            binding.viewpagerMain.visibility = View.GONE
            binding.frameSearch.visibility = View.VISIBLE
        } else {
            binding.tabsMain.visibility = View.VISIBLE
            binding.viewpagerMain.visibility = View.VISIBLE
            binding.frameSearch.visibility = View.GONE
        }
    }

    /**
     * Holds the in-flight getPlaces call, or null when none is running. startSearch assigns it and
     * its callbacks clear it.
     */
    var callPlace: Call<GenericResponseEnvelope>? = null
    /**
     * Resolves a tapped repository row into full details and returns it. The same coordinate rule
     * as startSearch decides which latitude and longitude are sent.
     */
    private fun clickAddress(position: Int) {
        val newItem = myList[position]

        if (newItem.addressType == AddressType.SEARCH) {
            openMoreResults()
            return
        }

        val referenceId = newItem.referenceId
        val lat = if (addressModel.isSet) addressModel.lat else (0.0)
        val lng = if (addressModel.isSet) addressModel.lng else (0.0)
        val newLat = if (type == "destiny" && !addressModel.isSet) (application as MvpApp).initAddressModel.lat else lat
        val newLng = if (type == "destiny" && !addressModel.isSet) (application as MvpApp).initAddressModel.lng else lng

        val configService = (application as MvpApp).configService
        val addressService = AddressService()

        val loc = Utils.getCurrentLocale(applicationContext)
        // Unlike getPlaces, this request has no radius and no client id. It identifies the place
        // through the row's cdReferencia.
        val model = LinkedHashMap<String, Any?>().apply {
            put("opt", "getDetails")
            put("dsTermo", searchText)
            put("cdPais", countryCode)
            put("cdFilial", "129")
            put("cdTipoOrigem", 6)
            put("cdApp", configService.cdApp)
            put("uiAPP", "YOUR_APP_UUID")
            put("cdReferencia", referenceId)
            put("stGoogle", "")
            put("cdPaisTraducao", Utils.getCountryCode(loc.country.toString()))
            put("nrLatitude", newLat)
            put("nrLongitude", newLng)
        }

        // The dialog blocks further taps until the lookup answers. On failure it is hidden and the
        // screen stays open with no message.
        dialogLoading.show()
        addressService.getDetails(model) {
            dialogLoading.hide()
            if (it.success) {
                // Takes the first data item as the details and merges it into the current model
                // through setObjectAddress.
                val details = it.dataList[0] as GetGPDModel
                addressModel = addressService.setObjectAddress(details, addressModel)

                val intent = Intent()
                intent.putExtra("completeAddress", addressModel.completeAddress)
                intent.putExtra("place", addressModel.place)
                intent.putExtra("addressNumber", addressModel.number)
                intent.putExtra("latitude", addressModel.lat)
                intent.putExtra("longitude", addressModel.lng)
                intent.putExtra("type", addressModel.type)
                // Both repository detail paths send source "R". The Google fallback sends "G".
                intent.putExtra("source", "R")

                // For "favorite", neither application field is reassigned, so the result reaches
                // the caller only through the intent.
                if (type == "init") {
                    (application as MvpApp).initAddressModel = (addressModel)
                } else if (type == "destiny") {
                    (application as MvpApp).destinationAddressModel = (addressModel)
                }

                // Uses the custom RESULT_ADDRESS_CODE rather than RESULT_OK, so callers must check
                // for this code.
                setResult(Constants.RESULT_ADDRESS_CODE, intent)
                finish()
            }
        }
    }

    /**
     * Replaces the SearchView with the Places autocomplete fragment, biases it around a known
     * point, and resolves the selected place first through the repository and then, if that fails,
     * through Google details.
     */
    private fun setupSearchGoogle() {
        val addressService = AddressService()

        binding.searchView.visibility = View.GONE
        binding.cardSearchGoogle.visibility = View.VISIBLE

        var apiKey = configService.getConfigWithName("api_key_google")
        if (apiKey == null) apiKey = "YOUR_GOOGLE_API_KEY"
        // Places must be initialized before a client is created and before the autocomplete
        // fragment is used.
        Places.initialize(applicationContext, apiKey)
        placesClient = Places.createClient(this)

        // The layout must contain this fragment id. The non-null cast throws if the fragment is
        // not found.
        var autocompleteFragment: AutocompleteSupportFragment =
            (supportFragmentManager.findFragmentById(R.id.autocompleteFragment) as AutocompleteSupportFragment)

        // The search icon is hidden both inside the fragment's view and wherever it appears in the
        // activity's hierarchy.
        autocompleteFragment.view
            ?.findViewById<View>(R.id.places_autocomplete_search_button)
            ?.visibility = View.GONE
        findViewById<View>(R.id.places_autocomplete_search_button)
            ?.visibility = View.GONE


        (autocompleteFragment.view
            ?.findViewById<View>(R.id.places_autocomplete_search_input) as EditText).apply {
                // This depends on the fragment's view already existing, because casting a null
                // result to EditText throws.
                if (addressModel.isSet)
                    setText(addressModel.completeAddress)
            }


        // The bias box uses fixed offsets of -50000 and 50000 from the point, passed as the
        // southwest and northeast corners. It does not use the configured radii.
        if (addressModel.isSet) {
            val leftCoordinate = Utils.addDistanteToCoordinate(addressModel.lat, addressModel.lng, -50000)
            val rightCoordinate = Utils.addDistanteToCoordinate(addressModel.lat, addressModel.lng, 50000)
            autocompleteFragment.setLocationBias(RectangularBounds.newInstance(leftCoordinate, rightCoordinate))
        } else {
            val lat = ((application as MvpApp).initAddressModel.lat)
            val lng = ((application as MvpApp).initAddressModel.lng)

            // If the origin has no coordinates, no bias is set and the widget searches without a
            // location preference.
            if (lat != null && lng != null) {
                val leftCoordinate = Utils.addDistanteToCoordinate(lat, lng, -50000)
                val rightCoordinate =  Utils.addDistanteToCoordinate(lat, lng, 50000)
                autocompleteFragment.setLocationBias(RectangularBounds.newInstance(leftCoordinate, rightCoordinate))
            }
        }

        // Specify the types of place data to return.
        val listOfFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        // ADDRESS and ID must be among these fields, because the selection handler sends the
        // address as dsTermo and the id as cdReferencia.
        autocompleteFragment.setPlaceFields(listOfFields)

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            // Unlike clickAddress, this request sends no coordinates.
            override fun onPlaceSelected(place: Place) {
                val configService = (application as MvpApp).configService
                val loc = Utils.getCurrentLocale(applicationContext)
                val model = LinkedHashMap<String, Any?>().apply {
                    put("opt", "getDetails")
                    put("dsTermo", place.address)
                    put("cdPais",countryCode)
                    put("cdFilial", "129")
                    put("cdTipoOrigem", 6)
                    put("cdApp", configService.cdApp)
                    put("uiAPP", "YOUR_APP_UUID")
                    put("cdReferencia", place.id)
                    put("stGoogle", "")
                    put("cdPaisTraducao", Utils.getCountryCode(loc.country.toString()))
                }

                dialogLoading.show()
                addressService.getDetails(model) {
                    dialogLoading.hide()

                    if (it.success) {
                        val details = it.dataList[0] as GetGPDModel
                        addressModel = addressService.setObjectAddress(details, addressModel)

                        val intent = Intent()
                        intent.putExtra("completeAddress", addressModel.completeAddress)
                        intent.putExtra("place", addressModel.place)
                        intent.putExtra("addressNumber", addressModel.number)
                        intent.putExtra("latitude", addressModel.lat)
                        intent.putExtra("longitude", addressModel.lng)
                        intent.putExtra("type", addressModel.type)
                        intent.putExtra("source", "R")

                        if (type == "init") {
                            (application as MvpApp).initAddressModel = (addressModel)
                        } else if (type == "destiny") {
                            (application as MvpApp).destinationAddressModel = (addressModel)
                        }

                        setResult(Constants.RESULT_ADDRESS_CODE, intent)
                        finish()
                    } else {
                        // Repository lookup failed: fall back to Google place details
                        addressModel.referenceId = place.id

                        // The fallback needs its own Places client on the service before
                        // getGoogleDetails is called. The place address must be non-null here,
                        // otherwise the non-null assertion throws.
                        addressService.placesClient = Places.createClient(applicationContext)
                        addressService.getGoogleDetails(place.address!!, addressModel) {
                                dialogLoading.dismiss()
                                // If the Google lookup also fails, the dialog is dismissed and the
                                // screen stays open.
                                if (it.success) {
                                    addressModel = (it.dataList[0] as AddressModel)
                                    // Marks the address as set, so later screens treat it as a
                                    // chosen address.
                                    addressModel.isSet = true

                                    val intent = Intent()
                                    intent.putExtra("completeAddress", addressModel.completeAddress)
                                    intent.putExtra("latitude", addressModel.lat)
                                    intent.putExtra("longitude", addressModel.lng)
                                    intent.putExtra("place", addressModel.place)
                                    // The "type" extra here carries the activity's own type
                                    // string, whereas the repository paths send the model's type
                                    // field.
                                    intent.putExtra("type", type)
                                    intent.putExtra("source", "G")
                                    intent.putExtra("addressNumber", addressModel.number)

                                    if (type == "init") {
                                        (application as MvpApp).initAddressModel = (addressModel)
                                    } else if (type == "destiny") {
                                        (application as MvpApp).destinationAddressModel = (addressModel)
                                    }

                                    setResult(Constants.RESULT_ADDRESS_CODE, intent)
                                    finish()
                                }
                        }
                    }
                }
            }

            // Widget errors are only logged, and the screen stays open.
            override fun onError(status: Status) {
                Log.e("TAG_Aaddress", "onError: $status")
            }
        })
    }
    /**
     * Treats the home button as a plain finish, with no result set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only a result from MoreResultsActivity with RESULT_MORE_RESULTS_CODE and data is passed on
     * to the caller. Any other outcome, including cancellation, leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.REQUEST_MORE_RESULTS_CODE && resultCode == Constants.RESULT_MORE_RESULTS_CODE && data != null) {
            val intent = Intent()
            intent.putExtra("completeAddress", data.getStringExtra("completeAddress"))
            intent.putExtra("latitude", data.getDoubleExtra("latitude", 0.0))
            intent.putExtra("longitude", data.getDoubleExtra("longitude", 0.0))
            intent.putExtra("type", data.getStringExtra("type"))
            intent.putExtra("source", data.getStringExtra("source"))
            setResult(Constants.RESULT_ADDRESS_CODE, data)
            finish()
        }
    }

    /**
     * Shows only the spinner in the result area.
     */
    fun loading() {
        binding.textStatusAdd.visibility = View.GONE
        binding.listLayoutAdd.visibility = View.GONE
        binding.progressBarAdd.visibility = View.VISIBLE
    }

    /**
     * Shows only the list in the result area.
     */
    fun loaded() {
        binding.textStatusAdd.visibility = View.GONE
        binding.progressBarAdd.visibility = View.GONE
        binding.listLayoutAdd.visibility = View.VISIBLE
    }

    /**
     * Shows only the status text in the result area.
     */
    fun noData() {
        binding.progressBarAdd.visibility = View.GONE
        binding.listLayoutAdd.visibility = View.GONE
        binding.textStatusAdd.visibility = View.VISIBLE
    }
}
