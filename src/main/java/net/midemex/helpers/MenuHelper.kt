/*
 * Drives the main activity's navigation drawer. It picks and inflates a drawer menu by login mode,
 * fills the header and the main screen's profile fields, and shows or hides items from two
 * sources. Menu codes that the server returns for the logged user decide which of a fixed set of
 * items show and what their notification badges read. Attendance flags and named config values
 * steer the remaining items. A successful non-empty reply schedules another request twenty seconds
 * later through the shared handler, so the menu keeps refreshing while logged in.
 */
package net.midemex.helpers

import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import org.jetbrains.anko.doAsync

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.NavHeaderMainBinding
import net.midemex.model.GenericModel
import net.midemex.model.MenuModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity

/**
 * Every method reads or writes views in mActivity's binding, so the activity's layout must already
 * be bound before any call.
 */
class MenuHelper(private val dataManager: DataManager, private val mActivity: MainActivity) {

    /**
     * Replaced on each setMenus call, not merged. It starts as the fixed local list, and each slot
     * whose code matched a server entry then holds that server model.
     */
    var menus: MutableList<MenuModel> = mutableListOf()
    /**
     * Both services come from casting the application to MvpApp, so the cast throws if the
     * application is another class.
     */
    var attendanceService : AttendanceService = (mActivity.application as MvpApp).getAttendanceService()
    val configService : ConfigService = (mActivity.application as MvpApp).getConfigService()
    /**
     * Handler() without a Looper binds to the looper of the thread that builds this helper, so the
     * delayed runnable runs there.
     */
    var handlerMenu = Handler()
    /**
     * Posted by the response callback, it moves the next request off the handler's thread with
     * doAsync. If that request succeeds with items, it posts this runnable again, which forms the
     * twenty-second poll.
     */
    var runnableMenu = Runnable {
        doAsync {
            getLoggedMenu()
        }
    }

    /**
     * Builds a fresh list pairing each server menu code with its item in the currently inflated
     * drawer. findItem gives null for an id absent from that menu, and setMenus checks for null
     * before touching the item.
     */
    private fun  getMenuList(activity: MainActivity) : MutableList<MenuModel> {
        val menu : Menu = activity.activityMainBinding.navView.menu
        val mutableList = mutableListOf<MenuModel>()
        mutableList.add(MenuModel(80, menu.findItem(R.id.nav_autorization) )) // Aprovacao
        mutableList.add(MenuModel(83, menu.findItem(R.id.nav_ateste) )) // Ateste
        mutableList.add(MenuModel(94, menu.findItem(R.id.nav_finalization) ))
        mutableList.add(MenuModel(54, menu.findItem(R.id.nav_rides) )) // Corridas Abertas
        mutableList.add(MenuModel(55, menu.findItem(R.id.nav_schedule) )) // Programadas
        mutableList.add(MenuModel(56, menu.findItem(R.id.nav_completed) )) // Corridas concluídas
        mutableList.add(MenuModel(57, menu.findItem(R.id.nav_favorite) )) // Endereços Favoritos
        mutableList.add(MenuModel(58, menu.findItem(R.id.nav_accredited) )) // Empresas Credenciadas
        mutableList.add(MenuModel(185, menu.findItem(R.id.nav_fast_boarding) )) // Embarque Rápido

        return mutableList
    }

    /**
     * The getter gets a JVM name so its signature does not clash with the explicit getMenuChoose
     * below.
     */
    var menuChoose = R.menu.activity_main1_drawer
        @JvmName("menuChooseValue") get

    fun getMenuChoose(): Int = menuChoose

    /**
     * Order matters: the header is filled first, then the menu request is queued, then the drawer
     * is cleared and reinflated. The reply arrives later on the callback, so setMenus works on the
     * freshly inflated items, and checkOthersMenus applies the config rules before any reply.
     */
    fun checkMenuLayout() {
        checkMenuInfos()
        updateMenus()

        // getLoggedInMode is asserted non-null, so a null value throws here.
        menuChoose = if (dataManager.getLoggedInMode()!!) {
            R.menu.activity_main1_drawer
        } else {
            R.menu.activity_main2_drawer
        }

        // Clearing first keeps inflateMenu from adding items onto the previous menu.
        mActivity.activityMainBinding.navView.menu.clear()
        mActivity.activityMainBinding.navView.inflateMenu(menuChoose)

        checkOthersMenus()

        val itemMenu = mActivity.activityMainBinding.navView.menu.findItem(R.id.nav_version)
        // Both drawer layouts must contain nav_version with an action view holding textVersion, or
        // these lines throw.
        val actionView = itemMenu.actionView

        val textVersion = actionView!!.findViewById<TextView>(R.id.textVersion)
        textVersion.text = "v 7.69"
    }

    private fun checkMenuInfos() {
        val headerView = mActivity.activityMainBinding.navView.getHeaderView(0)
        val navigationHeader = NavHeaderMainBinding.bind(headerView)

        if (dataManager.getLoggedInMode()!!) {
            val dataLogin = dataManager.getDataLogin_2()
            // An anonymous login keeps the default icon. Any other logged user gets a photo loaded
            // by id, with the same icon as placeholder while it loads.
            if (dataLogin.tipoLogin == "anonimo") {
                headerView.findViewById<ImageView>(R.id.profileImage)
                    .setImageResource(R.drawable.icon_profile2)
                mActivity.activityMainBinding.appBarMain.contentMain.centerMarkerImage.setImageResource(R.drawable.icon_profile2)
            } else {
                val urlPhoto = "https://api.portal.example/service/portal/GetByIdAndTipo?cdPessoa=${dataLogin.id}&cdTipoImagem=1"
                // The same image request feeds two targets, the header and the main screen marker,
                // each resized to 350 by 350 and fitted inside.
                Picasso.get().load(urlPhoto).placeholder(R.drawable.icon_profile2).resize(350, 350).centerInside().into(
                    navigationHeader.profileImage
                )
                Picasso.get().load(urlPhoto).placeholder(R.drawable.icon_profile2).resize(350, 350).centerInside().into(
                    mActivity.activityMainBinding.appBarMain.contentMain.centerMarkerImage
                )
            }

            navigationHeader.profileName.text = dataLogin.nome
            navigationHeader.profilePhone.text = dataLogin.celular
            navigationHeader.profileCompany.text = dataLogin.nomeCliente
            navigationHeader.profilePosition.text = dataLogin.nomePerfil

            mActivity.activityMainBinding.appBarMain.contentMain.textUserName.text = dataLogin.nome
            mActivity.activityMainBinding.appBarMain.contentMain.textUserPhone.text = dataLogin.celular
        } else {
            navigationHeader.profileImage.setImageResource(R.drawable.icon_profile2)
            mActivity.activityMainBinding.appBarMain.contentMain.centerMarkerImage.setImageResource(R.drawable.icon_profile2)

            navigationHeader.profileName.text = ""
            navigationHeader.profilePhone.text = ""
            navigationHeader.profileCompany.text = ""
            navigationHeader.profilePosition.text = ""
        }
    }

    /**
     * Does nothing when logged out, so no poll starts then.
     */
    fun updateMenus() {
        if (dataManager.getLoggedInMode()!!) {
            getLoggedMenu()
        }
    }

    /**
     * Queues the request and returns at once; the drawer changes only later, in onResponse.
     */
    fun getLoggedMenu() {
        val dataLogin = dataManager.getDataLogin_2()

        // Without a user id no request is sent, and so no new poll is scheduled.
        if (dataLogin.id == null) {
            return
        }

        // The parameters combine the logged user's ids and profile with fixed origin, branch,
        // platform and app version values.
        val map = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdPerfil" to dataLogin.perfil,
            "cdTipoOrigem" to "6",
            "cdFilial" to "129",
            "cdTipoPlataforma" to 2,
            "nrVersaoApp" to "7.69"
        )

        val menuRequest = GenericModel().getMenu(map)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(menuRequest).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                // A failure is only logged and no refresh is posted, so polling stops until
                // updateMenus or checkMenuLayout runs again.
                if (t!!.message != null) Log.e("sendLogin", "error: ${t.message}")
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>?,
                response: Response<GenericResponseEnvelope>?
            ) {
                // A null body or an empty result list leaves the drawer as it is and schedules no
                // further refresh.
                val envelope = response!!.body()

                if (envelope != null && envelope.body.menuResponse.menuResult.size > 0) {
                    val arrayMenus = envelope.body.menuResponse.menuResult
                    setMenus(arrayMenus)
                    // Refresh the menu again after 20 seconds
                    handlerMenu.removeCallbacks(runnableMenu)
                    // The removeCallbacks just before this keeps only one refresh pending even
                    // when replies overlap.
                    handlerMenu.postDelayed(runnableMenu, 20000)
                }
            }
        })
    }

    /**
     * Rebuilds the local list, then lets the server reply decide visibility and badges item by
     * item, and finally reapplies the config rules.
     */
    private fun setMenus(menuList: ArrayList<MenuModel>) {
        menus = getMenuList(mActivity)

        var i = 0
        var totalNumbers = 0

        // The lambda's it stays the original local model, so visibility and the action view come
        // from the local item. The badge count is read from menus[i], which after a match is the
        // server model. Replacing by index keeps the size, so iteration continues normally.
        menus.forEach {
            var menuVisible = false

            // Every server entry is compared, so if a code appears twice the last match fills the
            // slot.
            menuList.forEach {serverMenu ->
                if (it.cdMenu == serverMenu.cdMenu) {
                    menus[i] = serverMenu
                    menuVisible = true
                }
            }

            // Items whose code is absent from the reply are hidden, so the reply fully decides
            // these nine items.
            if (it.menuItem != null) it.menuItem.isVisible = menuVisible

            if (menuVisible && it.menuItem != null && it.menuItem.actionView != null) {
                val actionViewContainer = it.menuItem.actionView
                val textCounter = actionViewContainer!!.findViewById<TextView>(R.id.textBadge)

                // Example: a reply with code 54 (nrNotifica 2) and code 57 (nrNotifica 0) shows
                // both items. Badge 54 reads 2, badge 57 is gone, and a total of 2 goes to
                // setMenuBadge. Only items with an action view add to the total.
                totalNumbers += menus[i].nrNotifica

                if (menus[i].nrNotifica > 0) {
                    textCounter.visibility = View.VISIBLE
                    textCounter.text = menus[i].nrNotifica.toString()
                } else {
                    textCounter.visibility = View.GONE
                }

            }
            i++
        }

        mActivity.setMenuBadge(totalNumbers.toString())

        // Rerun because the loop above may have shown fast boarding, which the config rule can
        // then hide.
        checkOthersMenus()
    }

    /**
     * Each item is looked up with a null check, so ids missing from the inflated drawer are
     * skipped.
     */
    private fun checkOthersMenus() {
        val menu = mActivity.activityMainBinding.navView.menu

        val itemCard = menu.findItem(R.id.nav_payments)
        itemCard?.isVisible = attendanceService.showCreditCardMenu
        val itemAuth = menu.findItem(R.id.nav_authorization)
        itemAuth?.isVisible = attendanceService.showAuthorizationsMenu


        val itemShare = menu.findItem(R.id.nav_share)
        val configShare = configService.getConfigWithName("mostra_compartilhar")
        // Share, suggestion and terms are only ever hidden here. A missing config keeps the
        // inflated visibility, and any value other than true, in any letter case, hides the item.
        if (configShare != null && configShare.toBoolean() == false) itemShare?.isVisible = false

        val itemSuggestion = menu.findItem(R.id.nav_suggestion)
        val configSuggestion = configService.getConfigWithName("mostra_sugestoes")
        if (configSuggestion != null && configSuggestion.toBoolean() == false) itemSuggestion?.isVisible = false

        val itemTerms = menu.findItem(R.id.nav_terms)
        val configTerms = configService.getConfigWithName("mostra_termos_de_uso")
        if (configTerms != null && configTerms.toBoolean() == false) itemTerms?.isVisible = false

        // Title and visibility of the central phone item are set separately, and unlike the three
        // above its visibility follows the config both ways.
        val configCentralPhoneTitle = configService.getConfigWithName("titulo_telefone_central")
        if (configCentralPhoneTitle != null) {
            val item = menu.findItem(R.id.nav_central_phone)
            if (item != null) item.title = configCentralPhoneTitle
        }

        val configCentralPhone = configService.getConfigWithName("mostra_contato_central")
        if (configCentralPhone != null) {
            val item = menu.findItem(R.id.nav_central_phone)
            if (item != null) item.isVisible = configCentralPhone.toBoolean()
        }

        val configFastBoarding = configService.getConfigWithName("habilita_embarque_rapido")
        if (configFastBoarding != null) {
            val item = menu.findItem(R.id.nav_fast_boarding)
            // This is an exact comparison, so TRUE hides the item even though toBoolean would read
            // it as true.
            if (item != null) item.isVisible = configFastBoarding == "true"
        }
    }
}
