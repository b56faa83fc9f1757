/*
 * Builds the app's shared objects once, when the process starts, and hands the same instances to
 * every caller. onCreate creates one DataManager over a SharedPrefsHelper, then a ConfigService
 * over it, then three services that each take both, so they all share one data layer. The
 * classificator form and survey services are not built here: they stay null until a screen calls
 * their setters, and each getter returns whatever was last set. The two address models start as
 * fresh instances and are replaced whole through their setters, so a caller still holding an old
 * reference keeps the old object.
 */
package net.midemex;

import android.app.Application;

import net.midemex.data.DataManager;
import net.midemex.data.SharedPrefsHelper;
import net.midemex.model.AddressModel;
import net.midemex.service.AttendanceService;
import net.midemex.service.ClassificatorsFormService;
import net.midemex.service.ConfigService;
import net.midemex.service.CreditCardService;
import net.midemex.service.SolicitationService;
import net.midemex.service.SurveyService;

/**
 * The app object: builds the DataManager and the services once and holds the state the screens
 * share (origin and destination, the classificator form and the survey of the current request).
 */
public class MvpApp extends Application {

    private DataManager dataManager;
    private ConfigService configService;
    private AttendanceService attendanceService;
    private SolicitationService solicitationService;
    private CreditCardService creditCardService;
    private ClassificatorsFormService classificatorsFormService;
    private SurveyService surveyService;
    /**
     * Starts non-null, so getInitAddressModel returns null only after a caller has passed null to
     * the setter.
     */
    private AddressModel initAddressModel = new AddressModel("init");
    private AddressModel destinationAddressModel = new AddressModel("destiny");

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = new DataManager(new SharedPrefsHelper(this));
        // Starts loading the app parameters; the splash waits for its broadcast.
        configService = new ConfigService(this, dataManager);
        // These three come after configService because each receives it as a constructor argument;
        // moving them above it would pass them null.
        attendanceService = new AttendanceService(dataManager, configService);
        solicitationService = new SolicitationService(dataManager, configService);
        creditCardService = new CreditCardService(dataManager, configService);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public AttendanceService getAttendanceService() {
        return attendanceService;
    }

    public SolicitationService getSolicitationService() {
        return solicitationService;
    }

    public CreditCardService getCreditCardService() {
        return creditCardService;
    }

    /**
     * Returns null until setClassificatorsFormService has been called, because onCreate never
     * assigns this field.
     */
    public ClassificatorsFormService getClassificatorsFormService() {
        return classificatorsFormService;
    }

    public void setClassificatorsFormService(ClassificatorsFormService classificatorsFormService) {
        this.classificatorsFormService = classificatorsFormService;
    }

    public SurveyService getSurveyService() {
        return surveyService;
    }

    public void setSurveyService(SurveyService surveyService) {
        this.surveyService = surveyService;
    }

    public AddressModel getInitAddressModel() {
        return initAddressModel;
    }

    public void setInitAddressModel(AddressModel initAddressModel) {
        this.initAddressModel = initAddressModel;
    }

    public AddressModel getDestinationAddressModel() {
        return destinationAddressModel;
    }

    public void setDestinationAddressModel(AddressModel destinationAddressModel) {
        this.destinationAddressModel = destinationAddressModel;
    }
}
