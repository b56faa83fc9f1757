/*
 * Loads the signed-in user's favorite places from a web service, shows them in the activity's
 * RecyclerView, and hands a chosen favorite back to the calling screen. getFavorites stores the
 * activity and shows the loading state, then getAddress enqueues a Retrofit request whose callback
 * builds the list adapter. The adapter's three per-item callbacks lead to selecting, editing or
 * deleting a favorite. A successful delete calls getFavorites again, which reloads the whole list.
 * Every step reads the shared mActivity, so getFavorites has to run before any other method.
 */
package net.midemex.ui.favorites

import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.FavoritesListAdapter
import net.midemex.data.DataManager
import net.midemex.model.AddressModel
import net.midemex.model.FavoritesModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AddressService
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils

class FavoritesPresenter<V: FavoritesMvpView> (dataManager: DataManager)
    :BasePresenter<V>(dataManager), FavoritesMvpPresenter<V> {

    /**
     * Assigned only when a non-empty list arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: FavoritesListAdapter
    /**
     * Every callback and dialog uses this activity; getFavorites overwrites this initial instance.
     */
    private var mActivity: FavoritesActivity = FavoritesActivity()
    val addressService = AddressService()

    override fun getFavorites(activity: FavoritesActivity) {
        mActivity = activity

        // The loading indicator is posted through uiThread because views may only be touched on
        // the main thread; the request itself is enqueued from the background thread.
        doAsync {

            uiThread {
                Utils.loading(mActivity)
            }
            getAddress()
        }
    }

    private fun getAddress() {
        // Login ids come from the application's data manager and are sent as the caller's
        // identity.
        val dataLogin = (mActivity.application as MvpApp).dataManager.dataLogin_2
        val params = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6
        )

        val generic = GenericModel().listaCorridaFavorito(params)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(generic).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                // On a transport failure, the stack trace is logged and the screen switches to the
                // no-data state.
                Log.e("GET_FAVORITES", t!!.stackTrace.contentDeepToString())
                Utils.noData(mActivity)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                // A null body, which Retrofit returns for non-2xx responses, falls through to the
                // no-data state below.
                val genericResponse = response!!.body()
                if (genericResponse != null) {
                    val favoritesResult = genericResponse.body.favoritesResponse.favoritesResult
                    // An empty result shows the no-data state instead of an empty list.
                    if (favoritesResult.size == 0) {
                        Utils.noData(mActivity)
                    } else {
                        val list = mActivity.findViewById(R.id.list_recyclerview) as RecyclerView
                        // The three lambdas are, in order, the card tap, edit and remove actions
                        // for a tapped item.
                        listAdapter = FavoritesListAdapter(
                                favoritesResult,
                                mActivity, {
                            clickCard(it)
                        },{
                            clickEdit(it)
                        },{
                            clickRemove(it)
                        })
                        list.layoutManager = LinearLayoutManager(mActivity)
                        list.adapter = listAdapter
                        Utils.loaded(mActivity)
                    }
                }else {
                    Utils.noData(mActivity)
                }

            }

        })
    }

    ///////////////
    // list item press
    ///////////////

    private fun clickCard(favorite: FavoritesModel) {
        // With showPopup set, the user picks whether the favorite becomes the start or the
        // destination; otherwise the activity's own type decides.
        if (mActivity.showPopup) {
            Utils.showViewDialog(
                    mActivity,
                    mActivity.resources.getString(R.string.select_address_as),
                    "",
                    null,
                    null,
                    mActivity.resources.getString(R.string.initial_address),
                    mActivity.resources.getString(R.string.destination_address), {
                setAddress("init", favorite)
            }, {
                setAddress("destiny", favorite)
            })
        } else {
            setAddress(mActivity.type, favorite)
        }

    }

    /*
    No caso em que o usuário selecionar um endereço favorito,
    monta um texto com rua e número e salva num
    AddressModel.
     */
    private fun setAddress(type: String, favorite: FavoritesModel) {

        var place = favorite.dsLogradouroOrigem
        // For example, "Rua A" with number "120" gives "Rua A, 120", while a null or "" number
        // leaves "Rua A".
        place = if (favorite.dsNumeroOrigem != "" && favorite.dsNumeroOrigem != null) "$place, ${favorite.dsNumeroOrigem}" else place

        val resultData = Intent()
        resultData.putExtra("completeAddress", place)
        resultData.putExtra("place", favorite.dsLogradouroOrigem)
        resultData.putExtra("addressNumber", favorite.dsNumeroOrigem)
        resultData.putExtra("number", favorite.dsNumeroOrigem)
        resultData.putExtra("latitude", favorite.nrLatitudeOrigem.toDouble())
        resultData.putExtra("longitude", favorite.nrLongitudeOrigem.toDouble())
        resultData.putExtra("type", type)
        resultData.putExtra("source", "F")
        resultData.putExtra("id", favorite.cdPessoaCorridaFavorito)

        var addr = AddressModel(type)
        addr.isSet = true
        // The returned model replaces addr, so the stored value is whatever setObjectAddress
        // produced.
        addr = addressService.setObjectAddress(favorite,addr)

        // Only "init" and "destiny" are stored on the application; any other type is still
        // returned through the intent but is not stored.
        if (type == "init") {
            (mActivity.application as MvpApp).initAddressModel = addr
        } else if (type == "destiny") {
            (mActivity.application as MvpApp).destinationAddressModel = addr
        }

        // Result code 5 tells the caller that a favorite was picked; finish then returns to that
        // screen.
        mActivity.setResult( 5, resultData)
        mActivity.finish()
    }

    private fun clickEdit(favorite: FavoritesModel) {
        var place = favorite.dsLogradouroOrigem
        place = if (favorite.dsNumeroOrigem != "" && favorite.dsNumeroOrigem != null) "$place, ${favorite.dsNumeroOrigem}" else place
        val intent = Intent(mActivity, AddFavoriteActivity::class.java)

        intent.putExtra("type", "edit")
        // Here the id is sent as a String, whereas setAddress puts the raw value.
        intent.putExtra("id", favorite.cdPessoaCorridaFavorito.toString())
        intent.putExtra("place",favorite.dsLogradouroOrigem)
        intent.putExtra("number",favorite.dsNumeroOrigem)
        intent.putExtra("completeAddress",place)
        intent.putExtra("lat",favorite.nrLatitudeOrigem.toDouble())
        intent.putExtra("lng",favorite.nrLongitudeOrigem.toDouble())
        intent.putExtra("nickname",favorite.dsApelido)
        intent.putExtra("reference",favorite.dsReferenciaOrigem)
        // Request code 4 marks the edit flow; its result is handled by the activity.
        mActivity.startActivityForResult(intent, 4)
    }

    private fun clickRemove(favorite: FavoritesModel) {
        // The second lambda is empty, so cancelling only closes the dialog.
        Utils.showConfirmDialog(mActivity,mActivity.resources.getString(R.string.delete_favorite),mActivity.resources.getString(R.string.delete_favorite_ask),{
            remove(favorite)
        },{})
    }

    private fun remove(favorite: FavoritesModel) {
        val dataLogin = (mActivity.application as MvpApp).dataManager.dataLogin_2
        // These are the same identity parameters as the list request, plus the id of the favorite
        // to delete.
        val params = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdPessoaCorridaFavorito" to favorite.cdPessoaCorridaFavorito
        )

        val generic = GenericModel().delPessoaCorridaFavorito(params)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(generic).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                // On failure, the error is only logged and the list stays as shown.
                Log.e("GET_FAVORITES", t!!.stackTrace.contentDeepToString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                val genericResponse = response!!.body()
                if (genericResponse != null) {
                    val deleteResult = genericResponse.body.delFavoriteResponse.delFavoriteResult

                    // A status of "0" means the service refused the delete, and its message is
                    // shown. Any other status counts as success. A null body does nothing.
                    if (deleteResult.status == "0") {
                        Utils.showBasicDialog(
                                mActivity,
                                mActivity.getString(R.string.attention),
                                deleteResult.msg,
                                {})
                    } else {
                        Toast.makeText(mActivity,mActivity.resources.getString(R.string.delete_favorite_success),Toast.LENGTH_SHORT).show()
                        // Reloading rebuilds the adapter from the server, so the deleted item
                        // disappears.
                        getFavorites(mActivity)
                    }
                }
            }

        })
    }
}
