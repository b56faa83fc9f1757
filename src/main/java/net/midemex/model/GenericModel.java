/*
 * Builds request envelopes for a set of remote operations, and also serves as the parsed form of a
 * reply carrying Status, Msg, three ids and Aux. Every public request method creates a fresh
 * RequestGenericBody, stores a new RequestGenericModel in one operation-specific field of that
 * body, and passes both to genericRequest. genericRequest turns the caller's map into a <data> XML
 * string through mapToXMLString. That step also pulls any imData entry out into the imData field,
 * which is then copied to the model as a separate attribute. The returned envelope wraps the body;
 * no method here sends it.
 */
package net.midemex.model;

import java.util.Map;

import net.midemex.request.generic.RequestGenericBody;
import net.midemex.request.generic.RequestGenericEnvelope;
import net.midemex.request.generic.RequestGenericModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false makes parsing skip reply elements that have no matching field, so extra elements
 * from the server do not cause an error.
 */
@Root(strict=false)
public class GenericModel {

	/**
	 * Reply fields are all optional strings, left null when their element is missing; none of the
	 * request methods here reads or writes them.
	 */
	@Element(name="Status", required=false)
	public String status;

	@Element(name="Msg", required=false)
	public String msg;
	
	@Element(name="Id", required=false)
	public String id;
	
	@Element(name="Aux", required=false)
	public String aux;
	
	@Element(name="Id2", required=false)
	public String id2;
	
	@Element(name="Id3", required=false)
	public String id3;

	// Taken out of the "imData" map entry and sent as a separate attribute
	public String imData = "";
	
	/**
	 * Every public request method follows this pattern. A new body per call means no slot filled
	 * by an earlier request carries over. The chained assignment fills the loginAnonimoModel slot
	 * and keeps a local handle, so genericRequest can complete that same model object. data must
	 * be non-null, because mapToXMLString iterates it.
	 */
	public RequestGenericEnvelope loginAnonimo(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.loginAnonimoModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Differs from loginAnonimo only in the body slot it fills, loginModel; the data map is passed
	 * through unchanged, so its keys become the child element names inside <data>.
	 */
	public RequestGenericEnvelope login(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.loginModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Like every wrapper, it only chooses the slot, and the server receives whatever keys the
	 * caller put in data. Example: {id=42} gives dataAttribute <data><id>42</id></data>.
	 */
	public RequestGenericEnvelope getAtendimentoCategoria(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.categoryModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope reenviarEmailConfirmacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.confirmationModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope gerarTokenValidacaoConta(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.generateAccountValidationToken = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope validateAccountToken(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.validateAccountTokenModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope esqueceuaSenha(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.forgotModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Values are escaped, so a value such as A&B is sent as A&amp;B inside its element; keys are
	 * not escaped.
	 */
	public RequestGenericEnvelope criaUsuario(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getAPPParamIni(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.paramIniModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * When called repeatedly on the same instance, each call still starts from a new body and
	 * envelope; only imData lives on the instance, and mapToXMLString resets it on each call.
	 */
	public RequestGenericEnvelope reqMotoPosicao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.reqMotoModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getFormaPagamento(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.paymentModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCorridaFavorito(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.favoritesModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope carregaVariaveis(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.loginDataModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Boolean values become true or false through String.valueOf; for example {flag=true} gives
	 * <data><flag>true</flag></data>.
	 */
	public RequestGenericEnvelope listaPessoaAutorizacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.autorizationsModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getAtendimentoPreferencia(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.preferencesModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getMenu(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.menuModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCorridaEmAndamento(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.ridesModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getCorridaEmAndamento(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.inProgressModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope registraAcesso(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerAccess = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getLoginApp(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.loginApp = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Entry order in the XML follows the map's iteration order, so a LinkedHashMap controls it;
	 * {a=1, b=2} inserted in that order yields <a>1</a><b>2</b>, while a HashMap gives no set
	 * order.
	 */
	public RequestGenericEnvelope registrarCorrida(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.requestRide = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getTipoCorridaCancelamento(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.cancelOptions = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCorridaAgendada(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.scheduledRides = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getCorridaDetalhe(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.rideDetails = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Integers are written as decimal text; for example {status=3} gives
	 * <data><status>3</status></data>.
	 */
	public RequestGenericEnvelope corridaTrocaStatus(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.changeStatus = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCorridaAtividade(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.rideActivity = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope loadMsgChat(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.msgChat = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Free text with markup characters is escaped: a value of ok <3 becomes ok &lt;3 inside its
	 * element.
	 */
	public RequestGenericEnvelope registraMsgApp(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerChatMsg = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getItemAvaliacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getItemRating = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope registraCorridaItemAvaliacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerRating = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCorridaConcluida(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.completedModel = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Non-string values go through String.valueOf: a Double -23.5 becomes -23.5, and a null value
	 * becomes the four characters null.
	 */
	public RequestGenericEnvelope getGeocode(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getGeocode = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getValidaContrato(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.validContract = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getDetCorridaAutorizacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getFormAutorizations = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getAutorizacaoParametro(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getAuthorizationParameter = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaAutorizadoClassificador(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listClassificator = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope pesquisaAutorizado(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.searchAuthorizeds = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getLoadDadoPessoal(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.personalData = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope salvarDadoPessoal(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.savePersonalData = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Any request may carry an imData entry, and here too it is split off. Example: {id=7,
	 * imData=abc} gives dataAttribute <data><id>7</id></data> and imDataAttribute abc.
	 */
	public RequestGenericEnvelope salvarImagemBanco(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.saveImageProfile = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope alterarSenhaAutorizacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.changePassword = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope alterarSenhaPortal(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.changePasswordPortal = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getTaximetroValorEstimado(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.estimatedRate = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope salvarPessoaCorridaFavorito(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.saveFavorite = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Nothing is validated here: an unknown key is still written as an element, and a key left out
	 * of the map is simply absent from the XML.
	 */
	public RequestGenericEnvelope delPessoaCorridaFavorito(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.delFavorite = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope registra(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerCard = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope confirmaCartao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.confirmCard = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCartaoCredito(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listCard = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope apaga(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.removeCard = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaRCProximo(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listRCNear = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaRCTodos(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listRCAll = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getDetEmpresaTaxi(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listRCDetails = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope registraJBCon(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerJabberId = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * An empty map is accepted and gives dataAttribute <data></data>, with imDataAttribute left
	 * unset.
	 */
	public RequestGenericEnvelope getListaPais(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getCountries = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getListaAtesto(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getAttest = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCampoClassificador(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listClassficatorFields = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * Quotes and apostrophes are escaped too, so a value it's becomes it&apos;s.
	 */
	public RequestGenericEnvelope atestoAprova(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.approveAttest = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getListaTipoAtestoReprova(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getListReprove = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope atestoReprova(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.attestReprove = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getListaPessoaCampoListagemCorrida(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getListRideFields = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getListaNFinalizadas(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getAttest = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getLista(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getAttest = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * A map holding only an imData entry yields dataAttribute <data></data> plus that value as
	 * imDataAttribute.
	 */
	public RequestGenericEnvelope preAutAprova(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.preAutApprove = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getListaTipoDesaprovacao(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getListReprovePreAut = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope preAutReprova(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.preAutReprove = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope listaCorridaSubAgendada(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listSubScheduled = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * A key spelled imdata or IMDATA is not diverted, because the match is case-sensitive; it is
	 * written as a normal element.
	 */
	public RequestGenericEnvelope registraAgendaCaronaCorrida(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registerSharedSchedule = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}

	public RequestGenericEnvelope getGPD(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getGPD = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	/**
	 * A nested Map value is written as its toString text and then escaped, not as nested elements;
	 * {m={x=1}} gives <m>{x=1}</m>.
	 */
	public RequestGenericEnvelope setGPD(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.setGPD = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope getEnquete(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getEnquete = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	
	public RequestGenericEnvelope setEnqueteRegistro(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.setEnqueteRegistro = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}

	/**
	 * Returns a new envelope on each call, and separate envelopes share no body or model, so a
	 * caller may hold several at once.
	 */
	public RequestGenericEnvelope listaMensagem(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.listaMensagem = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}

	/**
	 * Order matters here. mapToXMLString must run before the imData check, because it clears
	 * imData and then sets it from the current map; reading imData first would pick up the
	 * previous call's value. The caller's body already references model, so filling model here
	 * also fills what the envelope carries.
	 */
	private RequestGenericEnvelope genericRequest(Map<String,Object> data, RequestGenericBody body, RequestGenericModel model) {
		RequestGenericEnvelope ev = new RequestGenericEnvelope();
		model.dataAttribute = this.mapToXMLString(data);
		// An empty value means the current map had no imData entry, or had one whose text is
		// empty; in both cases imDataAttribute is left unset.
		if (!imData.equals("")){
			model.imDataAttribute = imData;
		}
		// Every operation gets the same namespace value; only the filled slot and the data differ.
		model.dataXmlns = "http://tempuri.org/";
		// model is already held by a field of body, so the filled model travels with the body.
		ev.body = body;
		return ev;
	}
	
	/**
	 * Builds "<data><k>v</k>...</data>" in the map's iteration order. Example: {a=1, b=x&y} gives
	 * "<data><a>1</a><b>x&amp;y</b></data>". An empty map gives "<data></data>".
	 */
	private String mapToXMLString(Map<String,Object> data) {
		StringBuilder sb = new StringBuilder("<data>");
		// Reset on each call, so an imData value from a previous request on this instance is not
		// reused when the current map has none.
		imData = "";
		// Each entry is visited once in the map's iteration order, and entries are appended in
		// that order.
		for (Map.Entry<String, Object> entry : data.entrySet())
		{
			// Only the exact key imData is diverted. Its value must be non-null, because toString
			// is called on it directly, and it replaces the reset empty value.
			if (entry.getKey().equals("imData"))
			{
				imData = entry.getValue().toString();
			}
			else
			{
				// The key is written verbatim as both the opening and the closing tag name, so it
				// must be a valid XML name. The value goes through String.valueOf, where null
				// becomes null, and then through escapeXmlText.
				sb.append("<"+entry.getKey()+">"+escapeXmlText(String.valueOf(entry.getValue()))+"</"+entry.getKey()+">");
			}
		}
		sb.append("</data>");
		
		return sb.toString();
	}

	/**
	 * Replaces the five XML special characters with entities; all other characters, including
	 * control characters, pass unchanged. Example: a<"b" becomes a&lt;&quot;b&quot;.
	 */
	static String escapeXmlText(String value) {
		// The initial capacity is the input length; the builder grows when entities lengthen the
		// output, since one & becomes five characters.
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Works one char at a time, so surrogate pairs pass through as two unchanged chars;
			// value must be non-null, since its length is read first.
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Builds the request like the others; the chained assignment must target its own body field,
	 * since the operation is chosen only by which body field the method fills.
	 */
	public RequestGenericEnvelope getMotoristaDetByCodigo(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getMotoristaDetByCodigo = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}

	/**
	 * A value containing CR or LF is kept as is, since only the five special characters are
	 * replaced.
	 */
	public RequestGenericEnvelope registraEmbarqueRapido(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.registraEmbarqueRapido = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}

	public RequestGenericEnvelope getVoucher(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.getVoucher = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
	/**
	 * As in every wrapper, data must be non-null, and each key must be a valid XML element name
	 * because keys are written verbatim.
	 */
	public RequestGenericEnvelope excluirConta(Map<String,Object> data) {
		RequestGenericBody body = new RequestGenericBody();
		RequestGenericModel model = body.excluirConta = new RequestGenericModel();
		return this.genericRequest(data, body, model);
	}
}
