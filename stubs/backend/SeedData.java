package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendStandIn.row;

/**
 * Seed data of the backend stand-in (see BackendStandIn): only what the app itself can't create
 * (catalogues the operator keeps: categories, payment methods, preferences, countries, cancel
 * reasons, rating items, companies, drivers, voucher codes, survey, classifier fields, approval
 * rides). Everything else the stand-in answers comes from what it was sent and stored. Public, so a
 * test can read the values it needs (e.g. a voucher code or a driver's code).
 */
public final class SeedData {

    private SeedData() {}

    /** Branch and app ids of GetLoginAPP. */
    public static final int BRANCH = 129;
    public static final int APP_ID = 1;
    public static final String BRANCH_UI = "7b1c2d3e-0000-4000-8000-000000000129";

    /** Where the map starts (ParamIni NrIPLatitude / NrIPLongitude) and where places are searched. */
    public static final double CENTER_LAT = -23.5505;
    public static final double CENTER_LNG = -46.6333;

    /** Value charged to confirm a card when the operator asks for it (ConfirmaCartao). */
    public static final String CARD_CONFIRMATION_VALUE = "1,00";

    /** Ride categories: id, name, base fare, fare per km, image name, price level, fixed-price term, survey id, destination required. */
    public static final List<Map<String, Object>> CATEGORIES = Arrays.asList(
            row("id", 1, "name", "Taxi", "base", 5.00, "perKm", 2.50, "image", "ion-model-s", "level", "2",
                    "fixedTerm", "", "survey", null, "needsDestination", 0, "vehicle", "1"),
            row("id", 2, "name", "Executive", "base", 8.00, "perKm", 3.60, "image", "ion-star", "level", "4",
                    "fixedTerm", "The estimated value is the fixed price of this ride.", "survey", "1",
                    "needsDestination", 1, "vehicle", "1"),
            row("id", 3, "name", "Moto", "base", 3.00, "perKm", 1.50, "image", "moto_icon", "level", "1",
                    "fixedTerm", "", "survey", null, "needsDestination", 0, "vehicle", "2"));

    /** Payment methods for everyone. Code 9 is the card (StCartaoCreditoAPP answered from the user's stored cards); 10 is paid online before the ride (status 63). */
    public static final List<Map<String, Object>> PAYMENT_METHODS = Arrays.asList(
            row("CdFormaPagamento", 1, "DsFormaPagamento", "Cash", "DsTipoFormaPagamento", "Pay on taxi",
                    "DsIconeClasse", "money", "StClassificador", "0", "StContrato", 0, "NrContrato", "0", "StCartaoCreditoAPP", "0"),
            row("CdFormaPagamento", 9, "DsFormaPagamento", "Credit card", "DsFormaPagamentoGrupo", "Card",
                    "DsTipoFormaPagamento", "Pay on app", "DsIconeClasse", "credit", "StClassificador", "0",
                    "StContrato", 0, "NrContrato", "0", "StCartaoCreditoAPP", "1"),
            row("CdFormaPagamento", 10, "DsFormaPagamento", "Online payment", "DsTipoFormaPagamento", "Pay on app",
                    "DsIconeClasse", "credit", "StClassificador", "0", "StContrato", 0, "NrContrato", "0", "StCartaoCreditoAPP", "0"));

    /** Extra payment methods offered while the request names a company (cdPessoaCliente). */
    public static final List<Map<String, Object>> COMPANY_PAYMENT_METHODS = Arrays.asList(
            row("CdFormaPagamento", 12, "DsFormaPagamento", "Corporate account", "DsFormaPagamentoGrupo", "Corporate",
                    "DsTipoFormaPagamento", "Pay on app", "DsIconeClasse", "corporate", "StClassificador", "1",
                    "StContrato", 0, "NrContrato", "0", "StCartaoCreditoAPP", "0"),
            row("CdFormaPagamento", 13, "DsFormaPagamento", "Contract", "DsFormaPagamentoGrupo", "Corporate",
                    "DsTipoFormaPagamento", "Pay on app", "DsIconeClasse", "corporate", "StClassificador", "0",
                    "StContrato", 1, "NrContrato", "0", "StCartaoCreditoAPP", "0"));

    /** Payment method whose rides wait for an online payment (RegistrarCorrida status 63). */
    public static final int ONLINE_PAYMENT = 10;

    public static final List<Map<String, Object>> PREFERENCES = Arrays.asList(
            row("CdAtendimentoPreferencia", 1, "DsAtendimentoPreferencia", "Air conditioning", "StValorEstimado", "0"),
            row("CdAtendimentoPreferencia", 2, "DsAtendimentoPreferencia", "Pet friendly", "StValorEstimado", "0"),
            row("CdAtendimentoPreferencia", 3, "DsAtendimentoPreferencia", "Child seat", "StValorEstimado", "0"));

    public static final List<Map<String, Object>> COUNTRIES = Arrays.asList(
            row("CdPais", 55, "DsNome", "Brasil", "DsSigla", "BR"),
            row("CdPais", 351, "DsNome", "Portugal", "DsSigla", "PT"),
            row("CdPais", 1, "DsNome", "United States", "DsSigla", "US"));

    public static final List<Map<String, Object>> CANCEL_REASONS = Arrays.asList(
            row("CdTipoCorridaCancelamento", 1, "DsTipoCorridaCancelamento", "The driver is taking too long"),
            row("CdTipoCorridaCancelamento", 2, "DsTipoCorridaCancelamento", "I changed my plans"),
            row("CdTipoCorridaCancelamento", 3, "DsTipoCorridaCancelamento", "Requested by mistake"));

    /** Rating levels (1..5) of the ride (C) and the driver (M); each C level has two notes. */
    public static final String[] LEVEL_NAMES = {"Terrible", "Bad", "Fair", "Good", "Excellent"};
    public static final String[] RIDE_NOTES = {"Route", "Comfort", "Cleanliness", "Punctuality", "Price", "Safety",
            "Music", "Temperature", "Conversation", "Driving"};

    /** Accredited companies (ListaRCTodos / ListaRCProximo / GetDetEmpresaTaxi): three named, then ten town stands, enough for a second page. */
    public static final List<Map<String, Object>> NETWORK = new ArrayList<>(Arrays.asList(
            row("CdPessoa", 3001, "DsNome", "Central Radio Taxi", "DsContato", "(11) 4000-1001", "DsCobertura", "Whole city",
                    "lat", -23.5489, "lng", -46.6388, "DsEndereco", "Rua S23549, 46639", "DsBairro", "Oeste",
                    "DsCidade", "Sample City", "NrCep", "23549-639", "DsTel2", "(11) 4000-1002",
                    "DsEmail", "central@taxi.example", "DsSite", "https://central.taxi.example"),
            row("CdPessoa", 3002, "DsNome", "Coop Taxi Sul", "DsContato", "(11) 4000-2001", "DsCobertura", "South zone",
                    "lat", -23.6200, "lng", -46.6500, "DsEndereco", "Rua S23620, 46650", "DsBairro", "Oeste",
                    "DsCidade", "Sample City", "NrCep", "23620-650", "DsTel2", "",
                    "DsEmail", "sul@taxi.example", "DsSite", ""),
            row("CdPessoa", 3003, "DsNome", "Aero Taxi", "DsContato", "(11) 4000-3001", "DsCobertura", "Airport",
                    "lat", -23.4356, "lng", -46.4731, "DsEndereco", "Rua S23436, 46473", "DsBairro", "Oeste",
                    "DsCidade", "Sample City", "NrCep", "23436-473", "DsTel2", "",
                    "DsEmail", "aero@taxi.example", "DsSite", "https://aero.taxi.example")));

    static {
        for (int i = 1; i <= 10; i++) {
            NETWORK.add(row("CdPessoa", 3100 + i, "DsNome", String.format(Locale.ROOT, "Ponto Taxi %02d", i), "DsContato", "(11) 4100-" + (1000 + i),
                    "DsCobertura", "Town " + i, "lat", -23.0 - i * 0.01, "lng", -46.0, "DsEndereco", "Praca " + i, "DsBairro", "Centro",
                    "DsCidade", "Town " + i, "NrCep", "23000-" + (100 + i), "DsTel2", "", "DsEmail", "", "DsSite", ""));
        }
    }

    /** Drivers: code for fast boarding, ids, vehicle, and where they wait relative to a map centre. */
    public static final List<Map<String, Object>> DRIVERS = Arrays.asList(
            row("code", "1001", "cp", 7001, "cf", BRANCH, "name", "Carlos Souza", "brand", "Toyota", "model", "Corolla",
                    "color", "Silver", "plate", "ABC1D23", "type", "1", "phone", "11988880001", "prefix", "101",
                    "company", 3001, "dLat", 0.004, "dLng", 0.003),
            row("code", "1002", "cp", 7002, "cf", BRANCH, "name", "Ana Lima", "brand", "Chevrolet", "model", "Spin",
                    "color", "White", "plate", "DEF4G56", "type", "1", "phone", "11988880002", "prefix", "102",
                    "company", 3001, "dLat", -0.005, "dLng", 0.002),
            row("code", "1003", "cp", 7003, "cf", BRANCH, "name", "Paulo Reis", "brand", "Nissan", "model", "Versa",
                    "color", "Black", "plate", "GHI7J89", "type", "1", "phone", "11988880003", "prefix", "103",
                    "company", 3002, "dLat", 0.002, "dLng", -0.006),
            row("code", "2001", "cp", 7004, "cf", BRANCH, "name", "Rita Melo", "brand", "Honda", "model", "CG 160",
                    "color", "Red", "plate", "JKL0M12", "type", "2", "phone", "11988880004", "prefix", "201",
                    "company", 3001, "dLat", -0.003, "dLng", -0.004));

    /** Companies with corporate accounts; users whose e-mail domain is listed get an authorization. */
    public static final List<Map<String, Object>> COMPANIES = Arrays.asList(
            row("id", "5001", "name", "Acme Ltda", "cnpj", "11.222.333/0001-44", "domains", "acme.example",
                    "profile", "3", "profileName", "Approver", "contract", "12345"),
            row("id", "5002", "name", "Globex SA", "cnpj", "55.666.777/0001-88", "domains", "acme.example,globex.example",
                    "profile", "2", "profileName", "Employee", "contract", "67890"));

    /** Voucher and coupon codes (GetVoucher): type 2 voucher, 3 coupon. */
    public static final List<Map<String, Object>> VOUCHERS = Arrays.asList(
            row("code", "VOUCHER50", "client", "5001", "authorized", "9501", "type", "2"),
            row("code", "CUPOM10", "client", "5001", "authorized", "9502", "type", "3"));

    /** Survey 1 (category Executive): a notice, a text box and a confirmation. */
    public static final List<Map<String, Object>> SURVEY = Arrays.asList(
            row("CdEnquete", 1, "CdEnqueteItem", 11, "CdTipoEnqueteAcao", 1, "CdPai", 0, "DsNotificacao", "Before we go: tell us about this trip."),
            row("CdEnquete", 1, "CdEnqueteItem", 12, "CdTipoEnqueteAcao", 7, "CdPai", 11, "DsNotificacao", "What is the purpose of the trip?"),
            row("CdEnquete", 1, "CdEnqueteItem", 13, "CdTipoEnqueteAcao", 3, "CdPai", 11, "DsNotificacao", "Send"));

    /** Classifier form of a corporate ride (GetDetCorridaAutorizacao). */
    public static final List<Map<String, Object>> CLASSIFIER_FIELDS = Arrays.asList(
            row("DsCampo", "Cost center", "DsTipoCampo", "dsClassificador1", "DsIDTipoCampo", "cdPessoaCampoLista1",
                    "CdTipoCampoPai", 0, "StObrigatorioCorrida", 1, "StListaSelecao", 1, "StPreencher", 1, "StSaldo", 1,
                    "StVisualizaNaEmissao", "1", "CdTipoCampo", 1),
            row("DsCampo", "Reason", "DsTipoCampo", "dsClassificador2", "DsIDTipoCampo", "",
                    "CdTipoCampoPai", 0, "StObrigatorioCorrida", 0, "StListaSelecao", 0, "StPreencher", 1, "StSaldo", 0,
                    "StVisualizaNaEmissao", "1", "CdTipoCampo", 2));

    /** Values of the list fields above (ListaAutorizadoClassificador): field type, id, text, balance. */
    public static final List<Map<String, Object>> CLASSIFIER_VALUES = Arrays.asList(
            row("field", "dsClassificador1", "CdPessoaCampoLista", 801, "DsPessoaCampoLista", "Sales", "StSaldo", 1, "VlSaldo", "1500,00"),
            row("field", "dsClassificador1", "CdPessoaCampoLista", 802, "DsPessoaCampoLista", "Marketing", "StSaldo", 1, "VlSaldo", "300,00"),
            row("field", "dsClassificador1", "CdPessoaCampoLista", 803, "DsPessoaCampoLista", "Board", "StSaldo", 1, "VlSaldo", "0,00"));

    /** Fields shown for each passenger of a shared schedule (GetListaPessoaCampoListagemCorrida). */
    public static final List<Map<String, Object>> RIDE_LIST_FIELDS = Arrays.asList(
            row("CdTipoCampo", 1, "DsCampo", "COST CENTER", "DsTipoCampo", "dsClassificador1"));

    /** Corporate approvals waiting per list: WsAtesto (attest), WsPreAut (pre-authorization), WsNFinalizado (not finalized). */
    public static final List<Map<String, Object>> APPROVAL_RIDES = Arrays.asList(
            row("list", "WsAtesto", "client", "5001", "CdCorrida", 40001, "DtCorrida", "02/05/2024 08:10", "DsNomePassageiro", "Bruno Alves",
                    "DsNomeSolicitante", "Bruno Alves", "DsLogradouroOrigem", "Rua S23551, 46633", "DsLogradouroDestino", "Rua S23560, 46640",
                    "VlCorrida", "23,40", "vlEstimado", "22,00", "DsClassificador1", "Sales", "DsClassificador2", "Client visit"),
            row("list", "WsAtesto", "client", "5001", "CdCorrida", 40002, "DtCorrida", "03/05/2024 18:45", "DsNomePassageiro", "Carla Dias",
                    "DsNomeSolicitante", "Carla Dias", "DsLogradouroOrigem", "Rua S23540, 46650", "DsLogradouroDestino", "Rua S23551, 46633",
                    "VlCorrida", "31,10", "vlEstimado", "30,00", "DsClassificador1", "Marketing", "DsClassificador2", "Event"),
            row("list", "WsPreAut", "client", "5001", "CdCorrida", 40003, "DtCorrida", "10/05/2024 09:00", "DsNomePassageiro", "Davi Nunes",
                    "DsNomeSolicitante", "Davi Nunes", "DsLogradouroOrigem", "Rua S23551, 46633", "DsLogradouroDestino", "Rua S23436, 46473",
                    "VlCorrida", "", "vlEstimado", "85,00", "DsClassificador1", "Board", "DsClassificador2", "Airport"),
            row("list", "WsNFinalizado", "client", "5001", "CdCorrida", 40004, "DtCorrida", "01/05/2024 22:30", "DsNomePassageiro", "Eva Rocha",
                    "DsNomeSolicitante", "Eva Rocha", "DsLogradouroOrigem", "Rua S23620, 46650", "DsLogradouroDestino", "Rua S23551, 46633",
                    "VlCorrida", "44,90", "vlEstimado", "40,00", "DsClassificador1", "Sales", "DsClassificador2", "Late meeting"));

    public static final List<Map<String, Object>> ATTEST_REPROVE_REASONS = Arrays.asList(
            row("CdTipoCorridaAtestoReprova", 1, "DsTipoCorridaAtestoReprova", "Value does not match"),
            row("CdTipoCorridaAtestoReprova", 2, "DsTipoCorridaAtestoReprova", "Ride not recognised"));

    public static final List<Map<String, Object>> PREAUT_REPROVE_REASONS = Arrays.asList(
            row("CdTipoCorridaDesaprovacao", 1, "DsTipoCorridaDesaprovacao", "Not a business trip"),
            row("CdTipoCorridaDesaprovacao", 2, "DsTipoCorridaDesaprovacao", "Over the budget"));

    /** Fields the approval lists show (ListaCampoClassificador). */
    public static final List<Map<String, Object>> APPROVAL_FIELDS = Arrays.asList(
            row("DsTipoCampo", "DsClassificador1", "DsCampo", "Cost center", "StVisualizaNaEmissao", "1", "CdTipoCampo", 1),
            row("DsTipoCampo", "DsClassificador2", "DsCampo", "Reason", "StVisualizaNaEmissao", "1", "CdTipoCampo", 2));
}
