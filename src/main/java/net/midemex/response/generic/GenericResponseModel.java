/*
 * Holds the parsed result of a server XML reply, mapped by the Simple XML framework onto public
 * fields. Each field is bound to one named element. @Element fields take a single child object, or
 * the element's text for the String fields. @ElementList fields take a wrapper element whose
 * children become entries of an ArrayList. Every binding is required = false, so a reply that
 * carries only some of these elements still deserializes, and each absent element leaves its field
 * null.
 */
package net.midemex.response.generic;

import java.util.ArrayList;

import net.midemex.model.AttestModel;
import net.midemex.model.AuthorizationParameter;
import net.midemex.model.AutorizationsModel;
import net.midemex.model.CancelOptionsModel;
import net.midemex.model.Category;
import net.midemex.model.ChatModel;
import net.midemex.model.CountryModel;
import net.midemex.model.CreditCardModel;
import net.midemex.model.DataLogin;
import net.midemex.model.DriverByCodeModel;
import net.midemex.model.EstimatedRate;
import net.midemex.model.FavoritesModel;
import net.midemex.model.FieldsClassificatorModel;
import net.midemex.model.FormAuthorization;
import net.midemex.model.GenericModel;
import net.midemex.model.GetVoucherModel;
import net.midemex.model.HistoricModel;
import net.midemex.model.InProgressModel;
import net.midemex.model.ItemRatingModel;
import net.midemex.model.LoginAppModel;
import net.midemex.model.MenuModel;
import net.midemex.model.MessageModel;
import net.midemex.model.NetworkDetails;
import net.midemex.model.NetworkModel;
import net.midemex.model.ParamIni;
import net.midemex.model.PaymentMethod;
import net.midemex.model.PersonalDataModel;
import net.midemex.model.PreferenceModel;
import net.midemex.model.ReproveAttestModel;
import net.midemex.model.ReprovePreAutModel;
import net.midemex.model.RideDetailModel;
import net.midemex.model.RideFieldsClassModel;
import net.midemex.model.RidesModel;
import net.midemex.model.SearchAuthorizedModel;
import net.midemex.model.SubScheduledModel;
import net.midemex.model.SurveyModel;
import net.midemex.model.Vehicle;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * The element names in the annotations, not the Java field names, are what must match the incoming
 * document. Renaming a field changes only Java access, while editing a name string breaks the
 * mapping for that result. Several fields share a model type, so for those results the element
 * name is the only thing that tells them apart.
 */
public class GenericResponseModel {
    /**
     * GenericModel is the shared shape for most single-object results in this class. Which
     * operation produced a given instance is known only from the element it was read from, here
     * ApagaResult.
     */
    @Element(name = "ApagaResult", required = false)
    public GenericModel removeCardResult;
    /**
     * For list fields the named element is the container that wraps the entries. An absent
     * container leaves the field null rather than an empty list, so readers of any list field need
     * a null check before iterating.
     */
    @ElementList(name = "GetAtendimentoPreferenciaResult", required = false)
    public ArrayList<PreferenceModel> preferenceResult;
    @ElementList(name = "GetFormaPagamentoResult", required = false)
    public ArrayList<PaymentMethod> paymentsResult;
    @Element(name = "LoginResult", required = false)
    public GenericModel loginResult;
    @Element(name = "LoginAnonimoResult", required = false)
    public GenericModel loginAnonimoResult;
    @Element(name = "CarregaVariaveisResult", required = false)
    public DataLogin loginDataResult;
    @ElementList(name = "ListaCartaoCreditoResult", required = false)
    public ArrayList<CreditCardModel> listCardResult;
    @Element(name = "AtestoReprovaResult", required = false)
    public GenericModel reproveAttesResult;
    @Element(name = "AtestoAprovaResult", required = false)
    public GenericModel approveAttesResult;
    @Element(name = "GetAutorizacaoParametroResult", required = false)
    public AuthorizationParameter authorizationParameterResult;
    @Element(name = "PreAutReprovaResult", required = false)
    public GenericModel preAutReproveResult;
    @Element(name = "PreAutAprovaResult", required = false)
    public GenericModel preAutApproveResult;
    @Element(name = "GetLoadDadoPessoalResult", required = false)
    public PersonalDataModel personalDataResult;
    @Element(name = "AlterarSenhaAutorizacaoResult", required = false)
    public GenericModel changePasswordResult;
    @Element(name = "AlterarSenhaPortalResult", required = false)
    public GenericModel changePasswordPortalResult;
    @Element(name = "SalvarDadoPessoalResult", required = false)
    public GenericModel savePersonalDataResult;
    @Element(name = "RegistrarCorridaResult", required = false)
    public GenericModel requestRideResult;
    /**
     * SetGPDResult and GetGPDResult map to plain Strings, so the element's text content is stored
     * as it arrives, with no model object around it.
     */
    @Element(name = "SetGPDResult", required = false)
    public String setGPDResult;
    @Element(name = "GetGPDResult", required = false)
    public String getGPDResult;
    @Element(name = "RegistraAcessoResult", required = false)
    public GenericModel registerAccessResult;
    @Element(name = "GetLoginAPPResult", required = false)
    public LoginAppModel loginAppResult;
    @Element(name = "GetCorridaDetalheResult", required = false)
    public RideDetailModel rideDetailsResult;
    @Element(name = "ReenviarEmailConfirmacaoResult", required = false)
    public GenericModel confirmationResult;
    @Element(name = "ConfirmaCartaoResult", required = false)
    public GenericModel confirmCardResult;
    /**
     * ListaRCTodosResult and ListaRCProximoResult both produce NetworkModel lists. Code that
     * handles one can take the other, but the two lists come from different elements and are kept
     * in separate fields.
     */
    @ElementList(name = "ListaRCTodosResult", required = false)
    public ArrayList<NetworkModel> listRCAllResult;
    @Element(name = "RegistraResult", required = false)
    public GenericModel saveCardResult;
    @ElementList(name = "GetListaPaisResult", required = false)
    public ArrayList<CountryModel> getCountriesResult;
    @ElementList(name = "ListaCorridaFavoritoResult", required = false)
    public ArrayList<FavoritesModel> favoritesResult;
    @Element(name = "DelPessoaCorridaFavoritoResult", required = false)
    public GenericModel delFavoriteResult;
    @ElementList(name = "GetAtendimentoCategoriaResult", required = false)
    public ArrayList<Category> getAtendimentoCategoriaResult;
    @Element(name = "SalvarPessoaCorridaFavoritoResult", required = false)
    public GenericModel saveFavoriteResult;
    @Element(name = "EsqueceuaSenhaResult", required = false)
    public GenericModel forgotResult;
    @Element(name = "CriaUsuarioResult", required = false)
    public GenericModel registerResult;
    @ElementList(name = "GetItemAvaliacaoResult", required = false)
    public ArrayList<ItemRatingModel> getItemRatingResult;
    @Element(name = "RegistraCorridaItemAvaliacaoResult", required = false)
    public GenericModel registerRatingResult;
    @Element(name = "ValidarTokenContaResult", required = false)
    public GenericModel validateAccountTokenResult;
    @Element(name = "RegistraAgendaCaronaCorridaResult", required = false)
    public GenericModel registerSharedScheduleResult;
    @Element(name = "GetVoucherResult", required = false)
    public GetVoucherModel getVoucherResult;
    @Element(name = "GetTaximetroValorEstimadoResult", required = false)
    public EstimatedRate estimatedRateResult;
    @ElementList(name = "ListaCorridaConcluidaResult", required = false)
    public ArrayList<RidesModel> completedResult;
    /**
     * Like the GPD fields, the geocode result is kept as raw text. Any structure inside that text
     * is not parsed by this mapping.
     */
    @Element(name = "GetGeocodeResult", required = false)
    public String getGeocodeResult;
    @Element(name = "GetCorridaEmAndamentoResult", required = false)
    public InProgressModel inProgressResult;
    @Element(name = "GerarTokenValidacaoContaResult", required = false)
    public GenericModel generateAccountValidationTokenResult;
    @Element(name = "SalvarImagemBancoResult", required = false)
    public GenericModel saveImageProfileResult;
    @ElementList(name = "PesquisaAutorizadoResult", required = false)
    public ArrayList<SearchAuthorizedModel> searchAuthorizedsResult;
    @Element(name = "RegistraJBConResult", required = false)
    public GenericModel registerIdResult;
    @Element(name = "GetAPPParamIniResult", required = false)
    public ParamIni paramResult;
    @ElementList(name = "GetEnqueteResult", required = false)
    public ArrayList<SurveyModel> getEnqueteResult;
    @Element(name = "SetEnqueteRegistroResult", required = false)
    public GenericModel setEnqueteRegistroResult;
    @Element(name = "RegistraMsgAppResult", required = false)
    public GenericModel registerChatMsgResult;
    @ElementList(name = "LoadMsgChatResult", required = false)
    public ArrayList<ChatModel> chatMsgResult;
    @ElementList(name = "GetListaResult", required = false)
    public ArrayList<AttestModel> getAttestResult;
    @ElementList(name = "GetListaTipoAtestoReprovaResult", required = false)
    public ArrayList<ReproveAttestModel> getListAttestReproveResult;
    @ElementList(name = "GetListaTipoDesaprovacaoResult", required = false)
    public ArrayList<ReprovePreAutModel> getListAttestReprovePreAutResult;
    @Element(name = "GetValidaContratoResult", required = false)
    public GenericModel validContractResult;
    @Element(name = "GetDetEmpresaTaxiResult", required = false)
    public NetworkDetails listRCDetailsResult;
    @ElementList(name = "GetTipoCorridaCancelamentoResult", required = false)
    public ArrayList<CancelOptionsModel> cancelOptionsResult;
    @ElementList(name = "ListaRCProximoResult", required = false)
    public ArrayList<NetworkModel> listRCNearResult;
    @Element(name = "CorridaTrocaStatusResult", required = false)
    public GenericModel changeStatusResult;
    @Element(name = "ExcluirContaResult", required = false)
    public GenericModel excluirContaResult;
    /**
     * RegistraEmbarqueRapidoResult and GetMotoristaDetByCodigoResult share DriverByCodeModel, so
     * both results expose the same fields to their readers.
     */
    @Element(name = "RegistraEmbarqueRapidoResult", required = false)
    public DriverByCodeModel registraEmbarqueRapidoResult;
    @Element(name = "GetMotoristaDetByCodigoResult", required = false)
    public DriverByCodeModel getMotoristaDetByCodigoResult;
    /**
     * GetDetCorridaAutorizacaoResult and ListaAutorizadoClassificadorResult both deserialize into
     * FormAuthorization entries but land in separate lists.
     */
    @ElementList(name = "GetDetCorridaAutorizacaoResult", required = false)
    public ArrayList<FormAuthorization> getFormAutorizationsResult;
    @ElementList(name = "ListaCampoClassificadorResult", required = false)
    public ArrayList<FieldsClassificatorModel> listFieldsResult;
    @ElementList(name = "ListaAutorizadoClassificadorResult", required = false)
    public ArrayList<FormAuthorization> listClassificatorResult;
    @ElementList(name = "ListaMensagemResult", required = false)
    public ArrayList<MessageModel> listaMensagemResult;
    /**
     * This field name starts with a capital letter, unlike the others. Simple takes the element
     * name from the annotation, so the capitalization does not affect parsing.
     */
    @Element(name = "ReqMotoPosicaoResult", required = false)
    public Vehicle ReqMotoPosicaoResult;
    /**
     * Three RidesModel lists are held here and in the completed and scheduled fields. They are
     * told apart only by their ListaCorrida element names: EmAndamento, Concluida and Agendada.
     */
    @ElementList(name = "ListaCorridaEmAndamentoResult", required = false)
    public ArrayList<RidesModel> ridesResult;
    @ElementList(name = "ListaCorridaAgendadaResult", required = false)
    public ArrayList<RidesModel> scheduledRidesResult;
    @ElementList(name = "ListaCorridaAtividadeResult", required = false)
    public ArrayList<HistoricModel> rideActivityResult;

    @ElementList(name = "ListaCorridaSubAgendadaResult", required = false)
    public ArrayList<SubScheduledModel> listSubScheduledResult;
    @ElementList(name = "GetMenuResult", required = false)
    public ArrayList<MenuModel> menuResult;
    @ElementList(name = "ListaPessoaAutorizacaoResult", required = false)
    public ArrayList<AutorizationsModel> autorizationsResult;

    /**
     * Each of the list bindings above wraps its entries in the named element, so a reply that
     * sends entries without that wrapper does not fill the field.
     */
    @ElementList(name = "GetListaPessoaCampoListagemCorridaResult", required = false)
    public ArrayList<RideFieldsClassModel> getListRideFieldsResult;
}
