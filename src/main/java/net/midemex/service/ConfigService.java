/*
 * Loads the app's remote parameters in two SOAP calls and keeps them in memory. The constructor
 * starts a load. Once the first call has succeeded, getInitialParameters reuses its codes, so
 * later reloads make only the second call. A successful second call stores paramIni and the parsed
 * config, sets ready and broadcasts. Every attempt, successful or not, ends in finish, which runs
 * the optional callback. Before anything loads, the getters return empty values or null.
 */
package net.midemex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.midemex.BuildConfig;
import net.midemex.data.DataManager;
import net.midemex.model.GenericModel;
import net.midemex.model.LoginAppModel;
import net.midemex.model.LoginModel;
import net.midemex.model.ParamIni;
import net.midemex.network.RetrofitGenerator;
import net.midemex.response.generic.GenericResponseEnvelope;
import net.midemex.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's parameters: GetLoginAPP gives the app and branch codes, then GetAPPParamIni gives the
 * minimum version and the config map (DsJsonIni) that getConfigWithName reads. When they are
 * loaded the INIT_PARAMS_LOADED broadcast goes out (the splash waits for it).
 */
public class ConfigService {

    private static final String TAG = "TAG_CONFIG_SERVICE";

    private final Context context;
    private final DataManager dataManager;

    /**
     * Filled from GetLoginAPP and sent back in GetAPPParamIni; they stay empty until the first
     * call succeeds.
     */
    private String cdApp = "";
    private String cdFilial = "";
    private String uiFilial = "";
    /**
     * Once true, getInitialParameters goes straight to loadParamIni with the stored codes.
     */
    private boolean loginAppLoaded = false;

    private ParamIni paramIni;
    /**
     * Starts empty, so getConfigWithName returns null for every key until a load succeeds.
     */
    private JSONObject config = new JSONObject();
    private boolean ready = false;

    public ConfigService(Context context, DataManager dataManager) {
        // Keeps the application context, which outlives any activity that creates this service;
        // the broadcast is sent through it.
        this.context = context.getApplicationContext();
        this.dataManager = dataManager;
        // Posted rather than run here, so the load starts once the app object is set up (and a
        // test can point RetrofitGenerator at its server first).
        new Handler(Looper.getMainLooper()).post(() -> getInitialParameters(null));
    }

    public String getCdApp() {
        return cdApp;
    }

    public String getCdFilial() {
        return cdFilial;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A value of the DsJsonIni map as text, or null when the key is missing (or nothing is loaded).
     */
    public String getConfigWithName(String name) {
        Object value = config.opt(name);
        // opt gives null for a missing key and JSONObject.NULL for an explicit JSON null, and both
        // read as null. Other values are turned into text, so 5 becomes "5" and a nested object
        // becomes its JSON text.
        if (value == null || value == JSONObject.NULL) return null;
        return value.toString();
    }

    /**
     * True when NrVersaoMin is above the app's version name, compared part by part as numbers.
     */
    public boolean checkIsOldAppVersion() {
        // With no known minimum, the app never counts as old.
        if (paramIni == null || paramIni.nrVersaoMin == null || paramIni.nrVersaoMin.trim().isEmpty()) return false;
        String[] min = paramIni.nrVersaoMin.trim().split("\\.");
        String[] app = BuildConfig.VERSION_NAME.split("\\.");
        // Missing parts count as 0. Minimum "2.10" against app "2.9.1" compares 2 with 2, then 10
        // with 9, so it returns true. "2.1" against "2.1.0" ends equal and returns false.
        for (int i = 0; i < Math.max(min.length, app.length); i++) {
            int m = i < min.length ? toInt(min[i]) : 0;
            int a = i < app.length ? toInt(app[i]) : 0;
            if (m != a) return m > a;
        }
        return false;
    }

    /**
     * Loads the parameters again (they depend on the active profile); callback runs when the
     * attempt is over, loaded or not.
     */
    public void getInitialParameters(Function0<Unit> callback) {
        if (loginAppLoaded) {
            loadParamIni(callback);
        } else {
            loadLoginApp(callback);
        }
    }

    private void loadLoginApp(final Function0<Unit> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uiApp", "YOUR_UI_APP_ID");
        params.put("cdTipoOrigem", "6");
        params.put("cdTipoPlataforma", 2);

        RetrofitGenerator.getBaseInterfaceApi().requestWS(new GenericModel().getLoginApp(params))
                .enqueue(new Callback<GenericResponseEnvelope>() {
                    @Override
                    public void onResponse(Call<GenericResponseEnvelope> call, Response<GenericResponseEnvelope> response) {
                        GenericResponseEnvelope envelope = response.body();
                        LoginAppModel loginApp = null;
                        // Retrofit's body() is null for a non-2xx reply; that case and any missing
                        // level end here as no result.
                        if (envelope != null && envelope.body != null && envelope.body.loginAppResponse != null) {
                            loginApp = envelope.body.loginAppResponse.loginAppResult;
                        }
                        if (loginApp == null) {
                            Log.e(TAG, "GetLoginAPP: no result");
                            finish(callback);
                            return;
                        }
                        cdApp = String.valueOf(loginApp.cdAPP);
                        cdFilial = String.valueOf(loginApp.cdFilial);
                        uiFilial = loginApp.uiFilial != null ? loginApp.uiFilial : "";
                        // Set before loadParamIni, so a retry after a failed second call skips
                        // GetLoginAPP.
                        loginAppLoaded = true;
                        loadParamIni(callback);
                    }

                    @Override
                    public void onFailure(Call<GenericResponseEnvelope> call, Throwable t) {
                        Log.e(TAG, "GetLoginAPP: " + t.getMessage());
                        finish(callback);
                    }
                });
    }

    private void loadParamIni(final Function0<Unit> callback) {
        LoginModel user = dataManager.getDataLogin();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cdApp", cdApp);
        params.put("cdFilial", cdFilial);
        params.put("uiFilial", uiFilial);
        params.put("cdTipoOrigem", "6");
        // Missing login fields are sent as empty strings rather than null.
        params.put("cdPessoaUsuario", orEmpty(user.id));
        params.put("cdPessoaCliente", orEmpty(user.pessoaCliente));
        params.put("cdPessoaAutorizado", orEmpty(user.pessoaAutorizado));
        params.put("cdPerfil", orEmpty(user.perfil));

        RetrofitGenerator.getBaseInterfaceApi().requestWS(new GenericModel().getAPPParamIni(params))
                .enqueue(new Callback<GenericResponseEnvelope>() {
                    @Override
                    public void onResponse(Call<GenericResponseEnvelope> call, Response<GenericResponseEnvelope> response) {
                        GenericResponseEnvelope envelope = response.body();
                        ParamIni result = null;
                        if (envelope != null && envelope.body != null && envelope.body.paramIniResponseModel != null) {
                            result = envelope.body.paramIniResponseModel.paramResult;
                        }
                        if (result == null) {
                            Log.e(TAG, "GetAPPParamIni: no result");
                            finish(callback);
                            return;
                        }
                        // Stored before ready is set and the broadcast goes out, so receivers that
                        // read getConfigWithName or checkIsOldAppVersion see the new values.
                        paramIni = result;
                        config = parseConfig(result.dsJsonIni);
                        ready = true;
                        // Sent on every successful load, including reloads after a profile change.
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent(Constants.INIT_PARAMS_LOADED_RECEIVER));
                        finish(callback);
                    }

                    @Override
                    public void onFailure(Call<GenericResponseEnvelope> call, Throwable t) {
                        Log.e(TAG, "GetAPPParamIni: " + t.getMessage());
                        finish(callback);
                    }
                });
    }

    private static JSONObject parseConfig(String json) {
        // A blank or malformed DsJsonIni gives an empty map, which still replaces the previous
        // one.
        if (json == null || json.trim().isEmpty()) return new JSONObject();
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "DsJsonIni: " + e.getMessage());
            return new JSONObject();
        }
    }

    private static void finish(Function0<Unit> callback) {
        // The callback is optional; the constructor's load passes null.
        if (callback != null) callback.invoke();
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    private static int toInt(String part) {
        try {
            // A non-numeric part such as "3a" counts as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
