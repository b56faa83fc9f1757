/*
 * Assembles one flat key-value map describing a ride solicitation, starting from fixed defaults
 * and filling it through group setters (personal, address, preference, internal, fast boarding)
 * that each copy a fixed list of keys from a caller map. A missing or null source value is stored
 * as an empty string, except where noted, so a key named by a setter is present after that call.
 * The setters touch disjoint key sets, so the order in which they are called does not change the
 * result. Each property at the end keeps the assigned map and runs the matching setter, so
 * assigning a property and calling the setter fill solicitationData the same way.
 */
package net.midemex.model

class SolicitationModel {

    /**
     * Every default is an empty string except "opt", "cdTipoOrigem" and nrAutorizacao, which is
     * the Int 0. No shown setter writes "opt", "cdTipoOrigem" or "dsNomeSolicitante", so they keep
     * these values unless a caller edits the map directly.
     */
    var solicitationData: MutableMap<String, Any> = mutableMapOf(
        "opt" to "portal",
        "cdTipoOrigem" to "6",
        "cdPessoaUsuario" to "",
        "cdPessoaCliente" to "",
        "nrContrato" to "",
        "dsUsuario" to "",
        "nrTelefone" to "",
        "dsNomePassageiro" to "",
        "dsLogradouroOrigem" to "",
        "dsBairroOrigem" to "",
        "nrLatitudeOrigem" to "",
        "nrLongitudeOrigem" to "",
        "nrLatitudeReal" to "",
        "nrLongitudeReal" to "",
        "dsNumeroOrigem" to "",
        "dsReferenciaOrigem" to "",
        "dsLogradouroDestino" to "",
        "nrLatitudeDestino" to "",
        "nrLongitudeDestino" to "",
        "cdFormaPagamento" to "",
        "stAgendamento" to "",
        "dsHashIns" to "",
        "dtAgenda" to "",
        "hrAgenda" to "",
        "stFavorito" to "",
        "dsFavoritoApelido" to "",
        "cdFilial" to "",
        "nrAutorizacao" to 0,
        "nrCepOrigem" to "",
        "cdAtendimentoPreferencia" to "",
        "vlEstimado" to "",
        "vlDistancia" to "",
        "nrIMEI" to "",
        "nrTelefoneSim" to "",
        "cdTipoPlataforma" to "",
        "stVerificadoDuplicidade" to "",
        "nrVersaoApp" to "",
        "nrTelefoneReal" to "",
        "dsDadosTelefone" to "",
        "cdAtendimentoCategoria" to "",
        "dsCidadeOrigem" to "",
        "dsCidadeDestino" to "",
        "dsBairroDestino" to "",
        "dsJIDUsuario" to "",
        "cdApp" to "",
        "dsSourceOrigem" to "",
        "dsSourceDestino" to "",
        "uiEnqueteRegistro" to "",
        "stEmbarqueRapido" to "",
        "cdFilialMotoristaEmbarqueRapido" to "",
        "cdPessoaMotoristaEmbarqueRapido" to "",
        "dsNomeSolicitante" to ""
    )

    /**
     * Non-null values are copied as they are, with any type. For example, a map holding only
     * dsUsuario leaves the other ten keys as "".
     */
    fun setPersonalData(data: Map<String, Any?>) {
        solicitationData["cdPessoaUsuario"] = data["cdPessoaUsuario"] ?: ""
        solicitationData["cdPessoaCliente"] = data["cdPessoaCliente"] ?: ""
        solicitationData["dsUsuario"] = data["dsUsuario"] ?: ""
        solicitationData["nrTelefone"] = data["nrTelefone"] ?: ""
        solicitationData["dsNomePassageiro"] = data["dsNomePassageiro"] ?: ""
        solicitationData["nrTelefoneReal"] = data["nrTelefoneReal"] ?: ""
        solicitationData["dsDadosTelefone"] = data["dsDadosTelefone"] ?: ""
        solicitationData["nrIMEI"] = data["nrIMEI"] ?: ""
        solicitationData["nrTelefoneSim"] = data["nrTelefoneSim"] ?: ""
        solicitationData["cdTipoPlataforma"] = data["cdTipoPlataforma"] ?: ""
        solicitationData["dsJIDUsuario"] = data["dsJIDUsuario"] ?: ""
    }

    /**
     * Beyond the default keys, this also adds cdEnderecoOrigem, cdEnderecoDestino and the two
     * stAtualizarFavorito flags, which do not exist until this runs.
     */
    fun setAddressData(data: Map<String, Any?>) {
        solicitationData["cdEnderecoOrigem"] = data["cdEnderecoOrigem"] ?: ""
        solicitationData["dsLogradouroOrigem"] = data["dsLogradouroOrigem"] ?: ""
        solicitationData["nrLatitudeOrigem"] = data["nrLatitudeOrigem"] ?: ""
        solicitationData["nrLongitudeOrigem"] = data["nrLongitudeOrigem"] ?: ""
        solicitationData["dsNumeroOrigem"] = data["dsNumeroOrigem"] ?: ""
        solicitationData["nrCepOrigem"] = data["nrCepOrigem"] ?: ""
        solicitationData["dsReferenciaOrigem"] = data["dsReferenciaOrigem"] ?: ""
        solicitationData["nrLatitudeReal"] = data["nrLatitudeReal"] ?: ""
        solicitationData["nrLongitudeReal"] = data["nrLongitudeReal"] ?: ""
        solicitationData["dsLogradouroDestino"] = data["dsLogradouroDestino"] ?: ""
        solicitationData["nrLatitudeDestino"] = data["nrLatitudeDestino"] ?: ""
        solicitationData["nrLongitudeDestino"] = data["nrLongitudeDestino"] ?: ""
        solicitationData["dsBairroOrigem"] = data["dsBairroOrigem"] ?: ""
        solicitationData["dsCidadeOrigem"] = data["dsCidadeOrigem"] ?: ""
        solicitationData["dsCidadeDestino"] = data["dsCidadeDestino"] ?: ""
        solicitationData["dsBairroDestino"] = data["dsBairroDestino"] ?: ""
        solicitationData["dsSourceOrigem"] = data["dsSourceOrigem"] ?: ""
        solicitationData["dsSourceDestino"] = data["dsSourceDestino"] ?: ""
        solicitationData["cdEnderecoDestino"] = data["cdEnderecoDestino"] ?: ""
        // These two flags fall back to "0" rather than "", so they always hold a value after the
        // call.
        solicitationData["stAtualizarFavoritoOrigem"] = data["stAtualizarFavoritoOrigem"] ?: "0"
        solicitationData["stAtualizarFavoritoDestino"] = data["stAtualizarFavoritoDestino"] ?: "0"
    }

    fun setPreferenceData(data: Map<String, Any?>) {
        solicitationData["cdAtendimentoCategoria"] = data["cdAtendimentoCategoria"] ?: ""
        solicitationData["cdFormaPagamento"] = data["cdFormaPagamento"] ?: ""
        solicitationData["stAgendamento"] = data["stAgendamento"] ?: ""
        solicitationData["dtAgenda"] = data["dtAgenda"] ?: ""
        solicitationData["hrAgenda"] = data["hrAgenda"] ?: ""
        solicitationData["stFavorito"] = data["stFavorito"] ?: ""
        solicitationData["dsFavoritoApelido"] = data["dsFavoritoApelido"] ?: ""
        solicitationData["cdAtendimentoPreferencia"] = data["cdAtendimentoPreferencia"] ?: ""
        solicitationData["vlEstimado"] = data["vlEstimado"] ?: ""
        solicitationData["vlDistancia"] = data["vlDistancia"] ?: ""
        solicitationData["nrContrato"] = data["nrContrato"] ?: ""
        // When the source has no nrAutorizacao, the initial Int 0 is replaced by the empty string,
        // so the stored type depends on whether this setter ran.
        solicitationData["nrAutorizacao"] = data["nrAutorizacao"] ?: ""
        // cdTaximetroValorEstimado has no default, so the key appears only after this call.
        solicitationData["cdTaximetroValorEstimado"] = data["cdTaximetroValorEstimado"] ?: ""
    }

    fun setInternalData(data: Map<String, Any?>) {
        solicitationData["dsHashIns"] = data["dsHashIns"] ?: ""
        solicitationData["stVerificadoDuplicidade"] = data["stVerificadoDuplicidade"] ?: ""
        solicitationData["nrVersaoApp"] = data["nrVersaoApp"] ?: ""
        solicitationData["cdFilial"] = data["cdFilial"] ?: ""
        solicitationData["cdApp"] = data["cdApp"] ?: ""
        solicitationData["uiEnqueteRegistro"] = data["uiEnqueteRegistro"] ?: ""
    }

    // Serializes the form as <key>value</key> pairs under "autorizacao<index>".
    fun setAutorization(index: Int, form: Map<String, Any?>) {
        // An empty form yields "" under the key. Calling again with the same index overwrites the
        // earlier string, while different indexes add separate keys.
        var autorization = ""
        // Pairs are written in the form map's iteration order. Only the value goes through
        // escapeXmlText, and the key is used unchanged as the tag name. A null value goes through
        // string interpolation first, so it becomes the text "null". For example, index 1 with
        // {"a" to null} stores "<a>" + escapeXmlText("null") + "</a>" under "autorizacao1".
        form.forEach { (key, value) ->
            autorization += "<${key}>${GenericModel.escapeXmlText("${value}")}</${key}>"
        }
        solicitationData["autorizacao$index"] = autorization
    }

    fun setFastBoardingData(data: Map<String, Any?>) {
        solicitationData["stEmbarqueRapido"] = data["stEmbarqueRapido"] ?: ""
        solicitationData["cdFilialMotoristaEmbarqueRapido"] = data["cdFilialMotoristaEmbarqueRapido"] ?: ""
        solicitationData["cdPessoaMotoristaEmbarqueRapido"] = data["cdPessoaMotoristaEmbarqueRapido"] ?: ""
    }

    // Property forms of the setters above, for callers that assign the maps.
    var personalData: Map<String, Any?> = mapOf()
        @JvmName("storePersonalData") set(value) { field = value; setPersonalData(value) }
    var addressData: Map<String, Any?> = mapOf()
        @JvmName("storeAddressData") set(value) { field = value; setAddressData(value) }
    var preferenceData: Map<String, Any?> = mapOf()
        @JvmName("storePreferenceData") set(value) { field = value; setPreferenceData(value) }
    var internalData: Map<String, Any?> = mapOf()
        @JvmName("storeInternalData") set(value) { field = value; setInternalData(value) }
    var fastBoardingData: Map<String, Any?> = mapOf()
        @JvmName("storeFastBoardingData") set(value) { field = value; setFastBoardingData(value) }
}
