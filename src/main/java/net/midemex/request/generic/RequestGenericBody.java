/*
 * Maps a SOAP request body for Simple XML. Each field is an optional element of the same
 * RequestGenericModel type, and the element name in its annotation is the operation that element
 * invokes. Callers set the field for the operation they want and leave the rest null; Simple XML
 * writes no element for a null optional field, so only the fields that are set appear inside the
 * body. Because every field shares one payload type, the element name is the only thing that tells
 * the server which operation a payload belongs to. Replies are read back through
 * GenericResponseBody, whose fields carry these names with a Response suffix.
 */
package net.midemex.request.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is written under the literal name soap:Body. strict=false only affects reading, where
 * it lets unmapped children be skipped instead of raising an error.
 */
@Root(name = "soap:Body", strict = false)
public class RequestGenericBody {

	/**
	 * The XML element name comes from the annotation, not the Java field. Renaming a field keeps
	 * the XML the same, while editing the string changes which operation is sent.
	 */
	@Element(name = "GetMenu", required = false)
	public RequestGenericModel menuModel;

	@Element(name = "GetAPPParamIni", required = false)
	public RequestGenericModel paramIniModel;

	@Element(name = "GetMotoristaDetByCodigo", required = false)
	public RequestGenericModel getMotoristaDetByCodigo;

	/**
	 * Each reply element carries the request name plus Response, so Login is answered through
	 * GenericResponseBody.loginResponse.
	 */
	@Element(name = "Login", required = false)
	public RequestGenericModel loginModel;

	@Element(name = "GetCorridaDetalhe", required = false)
	public RequestGenericModel rideDetails;

	/**
	 * RegistraJBCon is answered under RegistraJBConResponse, which is read from the field
	 * registerIdResponse.
	 */
	@Element(name = "RegistraJBCon", required = false)
	public RequestGenericModel registerJabberId;

	@Element(name = "GetListaPais", required = false)
	public RequestGenericModel getCountries;

	@Element(name = "GetCorridaEmAndamento", required = false)
	public RequestGenericModel inProgressModel;

	@Element(name = "GetGeocode", required = false)
	public RequestGenericModel getGeocode;

	@Element(name = "GetLoadDadoPessoal", required = false)
	public RequestGenericModel personalData;

	@Element(name = "RegistrarCorrida", required = false)
	public RequestGenericModel requestRide;

	/**
	 * The field name does not follow the element name here: CarregaVariaveis is sent from
	 * loginDataModel, and its reply lands in loginDataResponse.
	 */
	@Element(name = "CarregaVariaveis", required = false)
	public RequestGenericModel loginDataModel;

	@Element(name = "SalvarPessoaCorridaFavorito", required = false)
	public RequestGenericModel saveFavorite;

	@Element(name = "EsqueceuaSenha", required = false)
	public RequestGenericModel forgotModel;

	@Element(name = "CriaUsuario", required = false)
	public RequestGenericModel registerModel;

	@Element(name = "RegistraEmbarqueRapido", required = false)
	public RequestGenericModel registraEmbarqueRapido;

	@Element(name = "GetDetCorridaAutorizacao", required = false)
	public RequestGenericModel getFormAutorizations;

	@Element(name = "LoadMsgChat", required = false)
	public RequestGenericModel msgChat;

	@Element(name = "ListaCartaoCredito", required = false)
	public RequestGenericModel listCard;

	@Element(name = "SalvarDadoPessoal", required = false)
	public RequestGenericModel savePersonalData;

	/**
	 * The reply to ListaCampoClassificador lands in listFieldsResponse, whose name differs from
	 * this field's name.
	 */
	@Element(name = "ListaCampoClassificador", required = false)
	public RequestGenericModel listClassficatorFields;

	@Element(name = "RegistraCorridaItemAvaliacao", required = false)
	public RequestGenericModel registerRating;

	@Element(name = "GetEnquete ", required = false)
	public RequestGenericModel getEnquete;

	@Element(name = "GetFormaPagamento", required = false)
	public RequestGenericModel paymentModel;

	@Element(name = "GetLoginAPP", required = false)
	public RequestGenericModel loginApp;

	@Element(name = "ConfirmaCartao", required = false)
	public RequestGenericModel confirmCard;

	@Element(name = "GetValidaContrato", required = false)
	public RequestGenericModel validContract;

	@Element(name = "ListaCorridaAtividade", required = false)
	public RequestGenericModel rideActivity;

	@Element(name = "ListaCorridaFavorito", required = false)
	public RequestGenericModel favoritesModel;

	@Element(name = "ListaCorridaConcluida", required = false)
	public RequestGenericModel completedModel;

	/**
	 * Registra and Apaga below are short generic operation names. Their replies are read from
	 * saveCardResponse and removeCardResponse respectively.
	 */
	@Element(name = "Registra", required = false)
	public RequestGenericModel registerCard;

	@Element(name = "ExcluirConta", required = false)
	public RequestGenericModel excluirConta;

	@Element(name = "RegistraMsgApp", required = false)
	public RequestGenericModel registerChatMsg;

	@Element(name = "Apaga", required = false)
	public RequestGenericModel removeCard;

	@Element(name = "CorridaTrocaStatus", required = false)
	public RequestGenericModel changeStatus;

	@Element(name = "GetAtendimentoCategoria", required = false)
	public RequestGenericModel categoryModel;

	@Element(name = "GetAtendimentoPreferencia", required = false)
	public RequestGenericModel preferencesModel;

	@Element(name = "PesquisaAutorizado", required = false)
	public RequestGenericModel searchAuthorizeds;

	@Element(name = "RegistraAgendaCaronaCorrida", required = false)
	public RequestGenericModel registerSharedSchedule;

	@Element(name = "ListaCorridaAgendada", required = false)
	public RequestGenericModel scheduledRides;

	/**
	 * The reply field for this element is spelled getAuthotizationParameterResponse on the
	 * response side, so trace the pair by element name rather than by field name.
	 */
	@Element(name = "GetAutorizacaoParametro", required = false)
	public RequestGenericModel getAuthorizationParameter;

	@Element(name = "GetListaTipoDesaprovacao", required = false)
	public RequestGenericModel getListReprovePreAut;

	@Element(name = "GetListaPessoaCampoListagemCorrida", required = false)
	public RequestGenericModel getListRideFields;

	@Element(name = "GetItemAvaliacao", required = false)
	public RequestGenericModel getItemRating;

	@Element(name = "GetDetEmpresaTaxi", required = false)
	public RequestGenericModel listRCDetails;

	@Element(name = "ListaRCTodos", required = false)
	public RequestGenericModel listRCAll;

	@Element(name = "ListaRCProximo", required = false)
	public RequestGenericModel listRCNear;

	@Element(name = "ListaMensagem", required = false)
	public RequestGenericModel listaMensagem;

	@Element(name = "GetTaximetroValorEstimado", required = false)
	public RequestGenericModel estimatedRate;

	@Element(name = "ListaCorridaEmAndamento", required = false)
	public RequestGenericModel ridesModel;

	@Element(name = "DelPessoaCorridaFavorito", required = false)
	public RequestGenericModel delFavorite;

	@Element(name = "ValidarTokenConta", required = false)
	public RequestGenericModel validateAccountTokenModel;

	@Element(name = "GerarTokenValidacaoConta", required = false)
	public RequestGenericModel generateAccountValidationToken;

	/**
	 * ReqMotoPosicao is answered through vehicleResponse.
	 */
	@Element(name = "ReqMotoPosicao", required = false)
	public RequestGenericModel reqMotoModel;

	/**
	 * The fields are independent, so setting two of them, such as LoginAnonimo and Login, places
	 * both elements in the same body; nothing here restricts a body to one operation.
	 */
	@Element(name = "LoginAnonimo", required = false)
	public RequestGenericModel loginAnonimoModel;

	@Element(name = "GetTipoCorridaCancelamento", required = false)
	public RequestGenericModel cancelOptions;

	@Element(name = "GetVoucher", required = false)
	public RequestGenericModel getVoucher;

	@Element(name = "AlterarSenhaAutorizacao", required = false)
	public RequestGenericModel changePassword;

	@Element(name = "AlterarSenhaPortal", required = false)
	public RequestGenericModel changePasswordPortal;

	@Element(name = "ReenviarEmailConfirmacao", required = false)
	public RequestGenericModel confirmationModel;

	@Element(name = "ListaAutorizadoClassificador", required = false)
	public RequestGenericModel listClassificator;

	@Element(name = "PreAutAprova", required = false)
	public RequestGenericModel preAutApprove;

	@Element(name = "PreAutReprova", required = false)
	public RequestGenericModel preAutReprove;

	@Element(name = "RegistraAcesso", required = false)
	public RequestGenericModel registerAccess;

	@Element(name = "ListaCorridaSubAgendada", required = false)
	public RequestGenericModel listSubScheduled;

	/**
	 * GetLista is answered under GetListaResponse, which is read from getAttestResponse.
	 */
	@Element(name = "GetLista", required = false)
	public RequestGenericModel getAttest;

	@Element(name = "GetListaTipoAtestoReprova", required = false)
	public RequestGenericModel getListReprove;

	@Element(name = "AtestoAprova", required = false)
	public RequestGenericModel approveAttest;

	@Element(name = "AtestoReprova", required = false)
	public RequestGenericModel attestReprove;

	@Element(name = "SalvarImagemBanco", required = false)
	public RequestGenericModel saveImageProfile;

	//pesquisa
	@Element(name = "SetEnqueteRegistro ", required = false)
	public RequestGenericModel setEnqueteRegistro;
    /**
     * GetGPD and SetGPD are separate elements with separate reply fields, getGPDResponse and
     * setGPDResponse.
     */
    @Element(name = "GetGPD", required = false)
    public RequestGenericModel getGPD;
    @Element(name = "SetGPD ", required = false)
    public RequestGenericModel setGPD;

    //Autorização
	@Element(name = "ListaPessoaAutorizacao", required = false)
	public RequestGenericModel autorizationsModel;

}
