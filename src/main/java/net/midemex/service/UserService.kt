/*
 * Wraps the app's account-related web service calls. Each public method builds a parameter map and
 * turns it into a request through GenericModel. It then enqueues the request with Retrofit and
 * reports the outcome to a caller-supplied callback as a ReturnModel. The stored login in
 * DataManager is the shared state: login and authorization calls write it, while the profile,
 * password, image, classifier and account-deletion calls read its id, client, authorized person
 * and profile to build their requests. Login runs setLoginData, then getAuthorizations, which may
 * call changeAuthorization to apply the only authorization and reload ConfigService parameters.
 * The XMPP helpers start the ConnectXmpp service and keep the last credentials so a reconnect can
 * repeat them.
 */
package net.midemex.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.MenuHelper
import net.midemex.model.AddressModel
import net.midemex.model.AutorizationsModel
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no request state of its own beyond the last XMPP credentials; every call rereads the
 * stored login from dataManager, so whatever changeAuthorization or logout stored is what the next
 * request sends.
 */
class UserService(
    private val dataManager: DataManager,
    private val configService: ConfigService
) {

    /**
     * Log tag for the image, password, Jabber, list and delete calls; the login, authorization,
     * profile and push-registration paths log under "sendLogin" instead.
     */
    private val TAG = "TAG_USER_SERVICE"
    /**
     * Credentials of the most recent connectXmpp call, empty until then; reConnectXmpp replays
     * them.
     */
    private var lastUser = ""
    private var lastPassword = ""

    /**
     * Fetches the user's data for the given person id and builds a LoginModel from it, with source
     * stored as tipoLogin. For "anonimo" the model is stored at once; for any other source
     * getAuthorizations stores it. A network failure or an empty body reports the localized login
     * error.
     */
    fun setLoginData(activity: Activity, id: String, source: String, callback: (ReturnModel) -> Unit) {
        val requestMap = mapOf("cdPessoa" to id)
        val loginGetData = GenericModel().carregaVariaveis(requestMap)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(loginGetData).enqueue(object :
            Callback<GenericResponseEnvelope> {
            // A failed request is logged and reported to the caller as a login error.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(
                    ReturnModel(
                        success = false,
                        message = activity.resources.getString(R.string.login_error)
                    )
                )
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                // Retrofit gives a null body for non-2xx replies, so HTTP errors also end in the
                // else branch.
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    // Push registration starts for every reply with a body and runs on its own;
                    // its outcome never reaches callback.
                    checkPushId(id)
                    val userGetData = loginResult.body.loginDataResponse.loginDataResult
                    val model = LoginModel()

                    model.id = id
                    model.nome = userGetData.dsNome
                    model.email = userGetData.dsLogin
                    model.celular = userGetData.nrCelular
                    model.pais = userGetData.cdPaisIdioma
                    model.recibo = userGetData.stEmailReciboEletronico
                    model.perfil = userGetData.cdPerfil
                    // perfil_padrao keeps the user's own profile, so changeAuthorization with
                    // remove can restore perfil after an authorization has replaced it.
                    model.perfil_padrao = userGetData.cdPerfil
                    model.tipoLogin = source

                    // Anonymous logins skip the authorization lookup, so their stored model never
                    // gets client or authorized-person fields.
                    if (source == "anonimo") {
                        dataManager.dataLogin = model
                        callback(
                            ReturnModel(
                                success = true,
                                message = activity.resources.getString(R.string.login_successfully)
                            )
                        )
                        return
                    }

                    // First page (initial 0) with saveData true, so getAuthorizations stores the
                    // model; its ReturnModel is passed through unchanged, and its event tells the
                    // caller whether to show a list or update the menu.
                    getAuthorizations(0, model, saveData = true) {
                        callback(it)
                    }
                } else {
                    callback(
                        ReturnModel(
                            success = false,
                            message = activity.resources.getString(R.string.login_error)
                        )
                    )
                }
            }
        })
    }

    /**
     * Requests one page of authorizations from initial to initial + 10 (initial 0 asks for 0 to
     * 10) and returns them in resultList. The event is empty for no rows, "showAuthorizations" for
     * several and "updateMenu" for exactly one. With saveData the resulting login is written to
     * dataManager.
     */
    fun getAuthorizations(
        initial: Int,
        user: LoginModel,
        saveData: Boolean,
        callback: (ReturnModel) -> Unit
    ) {
        val requestMap = mapOf(
            "cdPessoaUsuario" to user.id,
            "dsEmail" to user.email,
            "cdTipoOrigem" to "6",
            "nrInicial" to initial,
            "nrFinal" to (initial + 10),
            "cdFilial" to "129",
            "cdApp" to configService.cdApp
        )

        val authorizationShow = GenericModel().listaPessoaAutorizacao(requestMap)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(authorizationShow).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(success = false, message = "Erro ao listar autorizações"))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val authorizationResult = loginResponse.body()
                if (authorizationResult != null) {
                    var authorizationList = arrayListOf<AutorizationsModel>()
                    // Starts as the caller's model and is replaced only when exactly one
                    // authorization comes back.
                    var infoToLogin = user
                    var event = ""

                    // A body with zero rows still succeeds, with an empty event and an empty list.
                    if (authorizationResult.body.autorizationsResponse.autorizationsResult.size > 0) {
                        event = "showAuthorizations"
                        authorizationList =
                            authorizationResult.body.autorizationsResponse.autorizationsResult
                        if (authorizationList.size == 1) {
                            event = "updateMenu"
                            // Only the first page applies a sole authorization automatically.
                            // changeAuthorization gets infoToLogin as user, so it edits and stores
                            // that same model, and its default empty callback means nothing here
                            // waits for its parameter reload.
                            if (initial == 0)
                                changeAuthorization(authorizationList[0], infoToLogin)
                            // Read back from dataManager: on the first page this is the model
                            // changeAuthorization just stored; on later pages it is whatever login
                            // was already stored.
                            infoToLogin = dataManager.getDataLogin()
                        }
                    }

                    // With saveData false nothing is written here, though on the first page
                    // changeAuthorization has already stored a login when exactly one
                    // authorization came back.
                    if (saveData) {
                        dataManager.dataLogin = infoToLogin
                    }

                    callback(
                        ReturnModel(
                            success = true,
                            message = "",
                            data = "",
                            event = event,
                            resultList = authorizationList
                        )
                    )
                } else {
                    callback(ReturnModel(success = false, message = "Erro ao listar autorizações"))
                }
            }
        })
    }

    /**
     * Sets the active authorization on a login and stores it, then reloads the initial parameters
     * from configService and calls callback when that reload reports back. With user given, that
     * model is edited in place; its fields change only when the authorization has a client, and
     * remove is ignored. Without user, the stored login is edited: remove resets perfil to
     * perfil_padrao and blanks the other five fields.
     */
    fun changeAuthorization(
        authorization: AutorizationsModel,
        user: LoginModel? = null,
        remove: Boolean = false,
        callback: () -> Unit = {}
    ) {
        var dataLogin = dataManager.getDataLogin()
        if (user != null) {
            dataLogin = user
            if (authorization.cdPessoaCliente != null) {
                dataLogin.perfil = authorization.cdPerfil
                dataLogin.pessoaAutorizado = authorization.cdPessoaAutorizado
                dataLogin.pessoaCliente = authorization.cdPessoaCliente
                dataLogin.nomeCliente = authorization.dsNomeCliente
                dataLogin.nomePerfil = authorization.dsPerfil
                dataLogin.filialContrato = authorization.cdFilial
            }
        } else {
            dataLogin.perfil = if (remove) dataLogin.perfil_padrao else authorization.cdPerfil
            dataLogin.pessoaAutorizado = if (remove) "" else authorization.cdPessoaAutorizado
            dataLogin.pessoaCliente = if (remove) "" else authorization.cdPessoaCliente
            dataLogin.nomeCliente = if (remove) "" else authorization.dsNomeCliente
            dataLogin.nomePerfil = if (remove) "" else authorization.dsPerfil
            dataLogin.filialContrato = if (remove) "" else authorization.cdFilial
        }

        dataManager.dataLogin = dataLogin
        // Runs only after the login is stored; callback waits for this reload rather than for the
        // store.
        configService.getInitialParameters {
            callback()
        }
    }

    /**
     * Gets the push token from FirebaseService and, when that succeeds, registers this device's
     * access for id; a failed token lookup is only logged.
     */
    fun checkPushId(id: String) {
        val firebaseService = FirebaseService()
        firebaseService.getToken {
            if (!it.success)
                Log.d("TAG_FIREBASE_SERVICE", it.message)
            else
                registerAccess(id, it.data)
        }
    }

    /**
     * Sends the push token with the platform's SDK level and manufacturer; the reply is neither
     * checked nor passed to anyone.
     */
    private fun registerAccess(
        id: String,
        idPush: String
    ) {
        val requestMap = mapOf(
            "cdPessoaUsuario" to id,
            "cdFilial" to "129",
            "cdApp" to configService.cdApp,
            "cdTipoPlataforma" to 2,
            "nrRegistroIdentificador" to idPush,
            "nrVersaoApp" to "7.69",
            "nrVersaoPlataforma" to Build.VERSION.SDK_INT,
            "dsDispositivo" to Build.MANUFACTURER
        )

        val registerAccess = GenericModel().registraAcesso(requestMap)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(registerAccess).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {

            }
        })
    }

    /**
     * Adds the start address, and the destination when isSet, to the stored history as JSON
     * strings, skipping any whose second comma-separated field already appears. The list is
     * written back to dataManager only when something was added.
     */
    fun setAddressHistoric(initAddress: AddressModel, destinyAddress: AddressModel) {
        var updated = false
        val historicAddress = dataManager.historicAddress

        var obj = initAddress.toJson()
        if (!checkHistoricExists(historicAddress, obj)) {
            updated = true
            historicAddress.add(obj)
        }

        if (destinyAddress.isSet) {
            obj = destinyAddress.toJson()
            if (!checkHistoricExists(historicAddress, obj)) {
                updated = true
                historicAddress.add(obj)
            }
        }

        if (updated)
            dataManager.historicAddress = historicAddress
    }

    /**
     * Compares only the text between the first and second comma: "a,b,c" matches an entry "x,b,y"
     * and counts as present even though the rest differs. An empty list has no match.
     */
    private fun checkHistoricExists(array: ArrayList<String>, newAddress: String): Boolean {
        if (array.size == 0) {
            return false
        }

        array.forEach { address ->
            if (address.split(",")[1] == newAddress.split(",")[1]) {
                return true
            }
        }

        return false
    }

    /**
     * Loads personal data for the current login's client, authorized person and profile. The
     * single result object is wrapped in a one-item resultList.
     */
    fun getPerfilData(
        callback: (ReturnModel) -> Unit
    ) {
        val dataLogin = dataManager.getDataLogin()
        val requestData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil
        )

        val loadPersonalData = GenericModel().getLoadDadoPessoal(requestData)

        RetrofitGenerator.getBaseInterfaceApi().requestWsConta(loadPersonalData).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                t.message?.let { Log.e("sendLogin", it) }
                callback(ReturnModel(success = false, message = "Erro ao acessar conta"))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val userGetData = arrayListOf<Any>()
                    userGetData.add(loginResult.body.personalDataResponse.personalDataResult)
                    callback(
                        ReturnModel(
                            success = true,
                            message = "",
                            data = "",
                            resultList = userGetData
                        )
                    )
                } else {
                    callback(ReturnModel(success = false, message = "Erro ao acessar conta"))
                }
            }
        })
    }

    /**
     * Saves name, phone and country from userData (keys "name", "phonenumber", "country") for the
     * current login, with cdPaisTraducao derived from the device locale's language. On status "1"
     * the same values are copied into the stored login. Any other status replaces the localized
     * error with the server's msg; network failures and empty bodies keep the localized error.
     */
    fun savePerfilData(
        activity: Activity,
        userData: Map<String, Any>,
        callback: (ReturnModel) -> Unit,
    ) {
        val dataLogin = dataManager.getDataLogin()
        val language = Utils.getCurrentLocale(activity.applicationContext).language
        var errorMessage = activity.resources.getString(R.string.error_updating_data)

        val requestMap = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil,
            "dsUsuario" to dataLogin.email,
            "cdPaisIdioma" to userData["country"],
            "nrTelefone" to userData["phonenumber"],
            "dsNome" to userData["name"],
            "cdPaisTraducao" to Utils.getCountryCode(language)
        )

        val saveProfileData = GenericModel().salvarDadoPessoal(requestMap)

        RetrofitGenerator.getBaseInterfaceApi().requestWsConta(saveProfileData).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(success = false, message = errorMessage))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val savePersonalDataResult = loginResult.body.savePersonalDataResponse.savePersonalDataResult
                    if (savePersonalDataResult.status == "1") {
                        // userData values go through toString(), so a missing key would store the
                        // text "null".
                        dataLogin.pais = userData["country"].toString()
                        dataLogin.celular = userData["phonenumber"].toString()
                        dataLogin.nome = userData["name"].toString()
                        dataManager.dataLogin = dataLogin

                        callback(ReturnModel(success = true, message = activity.resources.getString(
                            R.string.profile_success
                        )))
                        return
                    }

                    errorMessage = savePersonalDataResult.msg
                }

                callback(ReturnModel(success = false, message = errorMessage))
            }
        })
    }

    /**
     * Uploads a Base64 image as the profile picture, with cdTipoImagem 1 and cdFilial from
     * configService. Status "1" yields the localized confirmation and any other status the
     * server's msg. A failure or an empty body yields the localized default.
     */
    fun changeImageProfile(
        activity: Activity,
        imageBase64: String,
        callback: (ReturnModel) -> Unit,
    ) {
        val dataLogin = dataManager.getDataLogin()
        var errorMessage = activity.resources.getString(R.string.error_updating_image)

        val requestMap = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil,
            "dsUsuario" to dataLogin.email,
            "cdFilial" to configService.cdFilial,
            "cdTipoImagem" to 1,
            "imData" to imageBase64
        )

        val uploadImageProfile = GenericModel().salvarImagemBanco(requestMap)

        RetrofitGenerator.getBaseInterfaceApi().requestWsConta(uploadImageProfile).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(success = false, message = errorMessage))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val saveImageProfileResult =
                        loginResult.body.saveImageProfileResponse.saveImageProfileResult
                    if (saveImageProfileResult.status == "1") {
                        callback(ReturnModel(success = true, message = activity.resources.getString(R.string.image_changed)))
                        return
                    }

                    errorMessage = saveImageProfileResult.msg
                }

                callback(ReturnModel(success = false, message = errorMessage))
            }
        })
    }

    /**
     * Sends the old password and the new one twice, taken from userData. Both the request builder
     * and the response field read depend on userData["type"], so the two "aut" checks must stay
     * alike.
     */
    fun changePassword(
        activity: Activity,
        userData: Map<String, Any>,
        callback: (ReturnModel) -> Unit,
    ) {
        val dataLogin = dataManager.getDataLogin()
        var errorMessage = activity.resources.getString(R.string.error_password)
        val requestMap = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil,
            "dsUsuario" to dataLogin.email,
            "dsSenhaNova1" to userData["newPassword"],
            "dsSenhaNova2" to userData["repeatPassword"],
            "dsSenhaAntiga" to userData["password"]
        )

        val genericModel = GenericModel()
        var changePassword = genericModel.alterarSenhaPortal(requestMap)

        // "aut" switches to the authorization password call; any other value, or none, keeps the
        // portal call.
        if (userData["type"] == "aut")
            changePassword = genericModel.alterarSenhaAutorizacao(requestMap)

        RetrofitGenerator.getBaseInterfaceApi().requestWsConta(changePassword).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(success = false, message = errorMessage))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val changePasswordResult =
                        if (userData["type"] == "aut")
                            loginResult.body.changePasswordResponse.changePasswordResult
                        else
                            loginResult.body.changePasswordPortalResponse.changePasswordPortalResult

                    if (changePasswordResult.status == "1") {
                        callback(ReturnModel(success = true, message = activity.resources.getString(R.string.success_password)))
                        return
                    }

                    errorMessage = changePasswordResult.msg
                }

                callback(ReturnModel(success = false, message = errorMessage))
            }
        })
    }

    /**
     * Registers the Jabber id for the stored user. With no user id stored it returns at once,
     * making no request and never calling callback.
     */
    fun registerJabberId(
        jabberId: String,
        callback: (ReturnModel) -> Unit
    ) {
        val dataLogin = dataManager.getDataLogin()
        if (dataLogin.id == null)
            return

        var errorMessage = "Erro ao atualizar imagem"
        val requestData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "dsJabberID" to jabberId
        )

        val requestChangeJabber = GenericModel().registraJBCon(requestData)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestChangeJabber).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(success = false, message = errorMessage))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val registerIdResult = loginResult.body.registerIdResponse.registerIdResult
                    if (registerIdResult.status == "1") {
                        callback(ReturnModel(success = true, message = "Id salvo com sucesso"))
                        return
                    }

                    errorMessage = registerIdResult.msg
                }

                callback(ReturnModel(success = false, message = errorMessage))
            }
        })
    }

    /**
     * Lists countries with an empty parameter map. An empty list is reported as a failure, the
     * same as a network error or an empty body.
     */
    fun getCountryList(callback: (ReturnModel) -> Unit) {
        val requestData = mapOf<String, Any>()

        val requestCountryList = GenericModel().getListaPais(requestData)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestCountryList).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(success = false, message = "Erro ao listar paises"))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val countrieslist =
                        loginResult.body.getCountriesResponse.getCountriesResult
                    if (countrieslist.size > 0) {
                        callback(ReturnModel(success = true, message = "", data = "", resultList = countrieslist))
                        return
                    }
                }

                callback(ReturnModel(success = false, message = "Erro ao listar paises"))
            }
        })
    }

    /**
     * Lists the classifier fields for the current login's client, authorized person and profile.
     * It succeeds only with a non-empty list.
     */
    fun listClassificatorFields(
        callback: (ReturnModel) -> Unit
    ) {
        val dataLogin = dataManager.getDataLogin()
        var errorMessage = "Erro ao listar classificadores"
        val requestData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil
        )

        val fieldList = GenericModel().listaCampoClassificador(requestData)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(fieldList).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(success = false, message = errorMessage))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val listFieldsResult =
                        loginResult.body.listFieldsResponse.listFieldsResult

                    if (listFieldsResult.size > 0) {
                        callback(ReturnModel(
                            success = true,
                            message = "",
                            data = "",
                            resultList = listFieldsResult
                        ))
                        return
                    }
                }

                callback(ReturnModel(success = false, message = errorMessage))
            }
        })
    }


    /**
     * Same request shape and reply handling as listClassificatorFields, but for the ride listing
     * fields, read from getListRideFieldsResult.
     */
    fun listClassificatorRide(
        callback: (ReturnModel) -> Unit
    ) {
        val dataLogin = dataManager.getDataLogin()
        var errorMessage = "Erro ao listar classificadores"
        val requestData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil
        )

        val fieldList = GenericModel().getListaPessoaCampoListagemCorrida(requestData)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(fieldList).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(success = false, message = errorMessage))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val loginResult = loginResponse.body()
                if (loginResult != null) {
                    val listFieldsResult =
                        loginResult.body.getListRideFieldsResponse.getListRideFieldsResult

                    if (listFieldsResult.size > 0) {
                        callback(ReturnModel(
                            success = true,
                            message = "",
                            data = "",
                            resultList = listFieldsResult
                        ))
                        return
                    }
                }

                callback(ReturnModel(success = false, message = errorMessage))
            }
        })
    }

    //region xmpp functions

    fun connectXmpp(activity: Activity, user: String, password: String) {
        // Credentials are kept before the service starts so reConnectXmpp can repeat them;
        // ConnectXmpp receives them as the "user" and "pwd" extras.
        lastUser = user
        lastPassword = password
        val intent = Intent(activity.baseContext, ConnectXmpp::class.java)
        intent.putExtra("user", user)
        intent.putExtra("pwd", password)

        // startService throws IllegalStateException when the app may not start a background
        // service; the same intent is then started as a foreground service.
        try {
            activity.startService(intent)
        } catch (e: IllegalStateException) {
            activity.startForegroundService(intent)
        }
    }

    /**
     * Replays the last stored credentials; before any connectXmpp call both are empty.
     */
    fun reConnectXmpp(activity: Activity) {
        connectXmpp(activity, this.lastUser, this.lastPassword)
    }

    /**
     * Connects to XMPP for the current state. Without a stored login form it connects under a
     * random 15-character user and an empty password. With a form, and unless cdTipoLoginOrigem is
     * "4" or the login is anonymous, it logs in again from that form. Status "0" shows the server
     * message and logs out; any other status connects with aux in the user and id as password. In
     * the two excluded cases nothing happens.
     */
    fun verifyLoginData(activity: Activity, menuHelper: MenuHelper){
        val dataFormLogin = dataManager.dataFormLogin?.toMutableMap()
        var dataLogin = dataManager.getDataLogin()

        if(dataFormLogin == null) connectXmpp(
            activity,
            Utils.randonString(15), ""
        )
        else {
            if (dataFormLogin["cdTipoLoginOrigem"].toString() != "4" && dataLogin.tipoLogin != "anonimo") {
                // cdTipoOrigem "6" goes into this copy of the stored form map only; what
                // dataManager holds is not changed.
                dataFormLogin.put("cdTipoOrigem", "6")
                val loginGetData = GenericModel().login(dataFormLogin)

                // A network failure is only logged and an empty body is ignored; neither leads to
                // an XMPP connection.
                RetrofitGenerator.getBaseInterfaceApi().requestWS(loginGetData)
                    .enqueue(object : Callback<GenericResponseEnvelope> {

                        override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                            Log.e("sendLogin", t.message.toString())
                        }

                        override fun onResponse(
                            call: Call<GenericResponseEnvelope>,
                            loginResponse: Response<GenericResponseEnvelope>
                        ) {
                            val loginResult = loginResponse.body()

                            if (loginResult != null) {
                                val loginData =
                                    loginResult.body.loginResponse.loginResult

                                if (loginData.status == "0") {
                                    Utils.showBasicDialog(
                                        activity,
                                        activity.getString(R.string.attention),
                                        loginData.msg
                                    ) {}

                                    // Logs out through the application's DataManager, not the one
                                    // this service was built with.
                                    val app = activity.application as MvpApp
                                    logout(app.dataManager, menuHelper)
                                }else{
                                    val id = loginData.id
                                    val aux = loginData.aux
                                    connectXmpp(activity, "$aux@xmpp.service.example/7.69", id)
                                }
                            }
                        }
                    })
            }
        }
    }

    //endregion

    fun logout(dataManager: DataManager, menuHelper: MenuHelper) {
        // Marks the session logged out and replaces the stored login with an empty LoginModel;
        // menuHelper rechecks the menu layout only after both are done.
        dataManager.setLoggedOut()

        var dataLogin = LoginModel()
        dataManager.dataLogin = dataLogin

        menuHelper.checkMenuLayout()
    }

    /**
     * Asks the server to delete the current account, with cdPaisTraducao from the context's
     * locale. Status "1" reports the localized success and other statuses the server's msg; a
     * failure or an empty body reports the localized failure text. The stored login is not changed
     * here.
     */
    fun deleteAccount(
        context: Context,
        callback: (ReturnModel) -> Unit,
    ) {
        val dataLogin = dataManager.getDataLogin()
        var language = Utils.getCurrentLocale(context).language

        val requestData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to dataLogin.perfil,
            "dsUsuario" to dataLogin.email,
            "cdPaisTraducao" to Utils.getCountryCode(language)
        )

        var errorMessage = context.resources.getString(R.string.operation_failed)
        val requestDeleteAccount = GenericModel().excluirConta(requestData)

        RetrofitGenerator.getBaseInterfaceApi().requestWsConta(requestDeleteAccount)
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    callback(ReturnModel(success = false, message = errorMessage))
                    Log.e(TAG, t.message.toString())
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>
                ) {
                    val deleteAccountResult = response.body()
                    if (deleteAccountResult != null) {
                        //verify if delete request was successful
                        val deleteAccount =
                            deleteAccountResult.body.excluirContaResponse.excluirContaResult
                        if (deleteAccount.status == "1") {
                            callback(ReturnModel(success = true, message = context.resources.getString(R.string.operation_success)))
                            return
                        }

                        errorMessage = deleteAccount.msg
                    }

                    callback(ReturnModel(success = false, message = errorMessage))
                }
            })
    }
}
