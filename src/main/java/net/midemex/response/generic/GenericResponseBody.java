/*
 * Maps the body of a SOAP reply for Simple XML deserialization. Each field is an optional element
 * of the same GenericResponseModel type, named after an operation with a Response suffix. When a
 * reply is read, the field whose element name matches a child of Body is filled, and fields with
 * no matching element stay null. Callers therefore pick the field for the operation they sent and
 * test it for null before use. The request side builds bodies through RequestGenericBody, and its
 * element names reappear here with Response appended, which is how the two classes line up.
 */
package net.midemex.response.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is declared as Body, without the soap prefix used by the request root. strict=false
 * makes deserialization skip any child not mapped below rather than throw.
 */
@Root(name = "Body", strict = false)
public class GenericResponseBody {

	/**
	 * If a reply body holds none of the elements declared here, reading still succeeds and every
	 * field stays null, because each field is required=false and strict=false discards unknown
	 * children.
	 */
	@Element(name = "GetMenuResponse", required = false)
	public GenericResponseModel menuResponse;

	@Element(name = "GetAPPParamIniResponse", required = false)
	public GenericResponseModel paramIniResponseModel;

	@Element(name = "GetMotoristaDetByCodigoResponse", required = false)
	public GenericResponseModel getMotoristaDetByCodigoResponse;

	@Element(name = "LoginResponse", required = false)
	public GenericResponseModel loginResponse;

	/**
	 * GetLoginAPPResponse answers the request field loginApp. The two login operations use
	 * loginResponse and this field respectively, so read the one that matches what was sent.
	 */
	@Element(name = "GetLoginAPPResponse", required = false)
	public GenericResponseModel loginAppResponse;

	@Element(name = "GetCorridaDetalheResponse", required = false)
	public GenericResponseModel rideDetailsResponse;

	/**
	 * Holds the reply to RegistraJBCon, which the request sends from registerJabberId.
	 */
	@Element(name = "RegistraJBConResponse", required = false)
	public GenericResponseModel registerIdResponse;

	@Element(name = "GetListaPaisResponse", required = false)
	public GenericResponseModel getCountriesResponse;

	@Element(name = "GetCorridaEmAndamentoResponse", required = false)
	public GenericResponseModel inProgressResponse;

	@Element(name = "GetLoadDadoPessoalResponse", required = false)
	public GenericResponseModel personalDataResponse;
	@Element(name = "RegistrarCorridaResponse", required = false)
	public GenericResponseModel requestRideResponse;

	/**
	 * Holds the reply to CarregaVariaveis, which the request sends from loginDataModel.
	 */
	@Element(name = "CarregaVariaveisResponse", required = false)
	public GenericResponseModel loginDataResponse;

	@Element(name = "GetGeocodeResponse", required = false)
	public GenericResponseModel getGeocodeResponse;

	@Element(name = "EsqueceuaSenhaResponse", required = false)
	public GenericResponseModel forgotResponseModel;

	@Element(name = "CriaUsuarioResponse", required = false)
	public GenericResponseModel registerResponseModel;

	@Element(name = "RegistraMsgAppResponse", required = false)
	public GenericResponseModel registerChatMsgResponse;

	@Element(name = "GetDetCorridaAutorizacaoResponse", required = false)
	public GenericResponseModel getFormAutorizationsResponse;

	@Element(name = "LoadMsgChatResponse", required = false)
	public GenericResponseModel msgChatResponse;

	@Element(name = "ListaCartaoCreditoResponse", required = false)
	public GenericResponseModel listCardResponse;

	@Element(name = "ListaRCTodosResponse", required = false)
	public GenericResponseModel listRCAllResponse;

	@Element(name = "ListaRCProximoResponse", required = false)
	public GenericResponseModel listRCNearResponse;

	@Element(name = "GetDetEmpresaTaxiResponse", required = false)
	public GenericResponseModel listRCDetailsResponse;

	@Element(name = "ListaMensagemResponse", required = false)
	public GenericResponseModel listaMensagemResponse;

	@Element(name = "GetTaximetroValorEstimadoResponse", required = false)
	public GenericResponseModel estimatedRateResponse;

	/**
	 * This element is separate from GetCorridaEmAndamentoResponse above. The two are read into
	 * ridesResponse and inProgressResponse, matching the request fields ridesModel and
	 * inProgressModel.
	 */
	@Element(name = "ListaCorridaEmAndamentoResponse", required = false)
	public GenericResponseModel ridesResponse;

	@Element(name = "GetTipoCorridaCancelamentoResponse", required = false)
	public GenericResponseModel cancelOptionsResponse;

	@Element(name = "ListaCorridaAtividadeResponse", required = false)
	public GenericResponseModel rideActivityResponse;

	@Element(name = "ListaCorridaFavoritoResponse", required = false)
	public GenericResponseModel favoritesResponse;

	@Element(name = "ListaCorridaConcluidaResponse", required = false)
	public GenericResponseModel completedResponse;

	/**
	 * loginAnonymousResponse answers LoginAnonimo, which the request sends from loginAnonimoModel.
	 */
	@Element(name = "LoginAnonimoResponse", required = false)
	public GenericResponseModel loginAnonymousResponse;

	/**
	 * RegistraResponse answers Registra, which the request sends from registerCard; this field is
	 * named saveCardResponse.
	 */
	@Element(name = "RegistraResponse", required = false)
	public GenericResponseModel saveCardResponse;

	@Element(name = "ExcluirContaResponse", required = false)
	public GenericResponseModel excluirContaResponse;

	@Element(name = "GetFormaPagamentoResponse", required = false)
	public GenericResponseModel paymentResponse;

	/**
	 * ApagaResponse answers Apaga, which the request sends from removeCard.
	 */
	@Element(name = "ApagaResponse", required = false)
	public GenericResponseModel removeCardResponse;

	@Element(name = "GetAtendimentoCategoriaResponse", required = false)
	public GenericResponseModel categoryResponse;

	@Element(name = "GetAtendimentoPreferenciaResponse", required = false)
	public GenericResponseModel preferenceResponse;

	@Element(name = "ReenviarEmailConfirmacaoResponse", required = false)
	public GenericResponseModel confirmationResponseModel;

	/**
	 * ReqMotoPosicaoResponse answers ReqMotoPosicao, which the request sends from reqMotoModel.
	 */
	@Element(name = "ReqMotoPosicaoResponse", required = false)
	public GenericResponseModel vehicleResponse;

	@Element(name = "GerarTokenValidacaoContaResponse", required = false)
	public GenericResponseModel generateAccountValidationTokenResponse;

	@Element(name = "ValidarTokenContaResponse", required = false)
	public GenericResponseModel validateAccountTokenResponse;

	@Element(name = "CorridaTrocaStatusResponse", required = false)
	public GenericResponseModel changeStatusResponse;

	/**
	 * ConfirmaCartaoResponse answers ConfirmaCartao, which the request sends from confirmCard.
	 */
	@Element(name = "ConfirmaCartaoResponse", required = false)
	public GenericResponseModel confirmCardResponse;

	@Element(name = "PesquisaAutorizadoResponse", required = false)
	public GenericResponseModel searchAuthorizedsResponse;

	@Element(name = "AlterarSenhaAutorizacaoResponse", required = false)
	public GenericResponseModel changePasswordResponse;

	@Element(name = "AlterarSenhaPortalResponse", required = false)
	public GenericResponseModel changePasswordPortalResponse;

	@Element(name = "RegistraAgendaCaronaCorridaResponse", required = false)
	public GenericResponseModel registerSharedScheduleResponse;

	@Element(name = "ListaCorridaAgendadaResponse", required = false)
	public GenericResponseModel scheduledRidesResponse;

	/**
	 * The field keeps the spelling getAuthotizationParameterResponse. Code reading this reply must
	 * use that name as written, while the XML binding depends only on the element name.
	 */
	@Element(name = "GetAutorizacaoParametroResponse", required = false)
	public GenericResponseModel getAuthotizationParameterResponse;

	@Element(name = "GetListaTipoDesaprovacaoResponse", required = false)
	public GenericResponseModel getListReprovePreAutResponse;

	@Element(name = "GetListaPessoaCampoListagemCorridaResponse", required = false)
	public GenericResponseModel getListRideFieldsResponse;

	@Element(name = "GetItemAvaliacaoResponse", required = false)
	public GenericResponseModel getItemRatingResponse;

	@Element(name = "RegistraCorridaItemAvaliacaoResponse", required = false)
	public GenericResponseModel registerRatingResponse;

	@Element(name = "ListaPessoaAutorizacaoResponse", required = false)
	public GenericResponseModel autorizationsResponse;

	/**
	 * Answers ListaCampoClassificador, which the request sends from listClassficatorFields.
	 */
	@Element(name = "ListaCampoClassificadorResponse", required = false)
	public GenericResponseModel listFieldsResponse;

	@Element(name = "ListaAutorizadoClassificadorResponse", required = false)
	public GenericResponseModel listClassificatorResponse;

	@Element(name = "PreAutAprovaResponse", required = false)
	public GenericResponseModel preAutApproveResponse;

	@Element(name = "PreAutReprovaResponse", required = false)
	public GenericResponseModel preAutReproveResponse;

	@Element(name = "RegistraAcessoResponse", required = false)
	public GenericResponseModel registerAccessResponse;

	@Element(name = "ListaCorridaSubAgendadaResponse", required = false)
	public GenericResponseModel listSubScheduledResponse;

	/**
	 * GetListaResponse answers the generic GetLista element, which the request sends from
	 * getAttest.
	 */
	@Element(name = "GetListaResponse", required = false)
	public GenericResponseModel getAttestResponse;

	@Element(name = "GetListaTipoAtestoReprovaResponse", required = false)
	public GenericResponseModel getListAttestReproveResponse;

	@Element(name = "AtestoAprovaResponse", required = false)
	public GenericResponseModel approveAttestResponse;

	@Element(name = "AtestoReprovaResponse", required = false)
	public GenericResponseModel attestReproveResponse;

	@Element(name = "SalvarImagemBancoResponse", required = false)
	public GenericResponseModel saveImageProfileResponse;

	@Element(name = "DelPessoaCorridaFavoritoResponse", required = false)
	public GenericResponseModel delFavoriteResponse;

	@Element(name = "SalvarPessoaCorridaFavoritoResponse", required = false)
	public GenericResponseModel saveFavoriteResponse;

	@Element(name = "GetVoucherResponse", required = false)
	public GenericResponseModel getVoucherResponse;

	@Element(name = "SalvarDadoPessoalResponse", required = false)
	public GenericResponseModel savePersonalDataResponse;

	@Element(name = "GetValidaContratoResponse", required = false)
	public GenericResponseModel validContractResponse;

	@Element(name = "RegistraEmbarqueRapidoResponse", required = false)
	public GenericResponseModel registraEmbarqueRapidoResponse;

	//Pesquisa
	@Element(name = "GetEnqueteResponse", required = false)
	public GenericResponseModel getEnqueteResponse;
    /**
     * GetGPDResponse and SetGPDResponse are read into separate fields. A caller that sent GetGPD
     * checks getGPDResponse, and one that sent SetGPD checks setGPDResponse.
     */
    @Element(name = "GetGPDResponse", required = false)
    public GenericResponseModel getGPDResponse;
    @Element(name = "SetGPDResponse", required = false)
    public GenericResponseModel setGPDResponse;
	/**
	 * SetEnqueteRegistroResponse answers the SetEnqueteRegistro request. A new operation needs a
	 * field here alongside its request field; otherwise its reply is skipped on read, because
	 * strict=false ignores unmapped elements.
	 */
	@Element(name = "SetEnqueteRegistroResponse", required = false)
	public GenericResponseModel setEnqueteRegistroResponse;

}
