/*
 * Reuses the whole list, paging, approve and reprove flow of WaitingAttestActivity, replacing only
 * the endpoint, the request envelopes and the reply fields it reads back.
 */
package net.midemex.ui.waitingAuthorization

import net.midemex.adapter.RidesType
import net.midemex.model.GenericModel
import net.midemex.network.BaseInterfaceApi
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseBody
import net.midemex.ui.waitingAttest.WaitingAttestActivity

/**
 * Rides waiting for the user's pre-authorization (WsPreAut): approve, or reprove with a reason.
 */
class WaitingAuthorization : WaitingAttestActivity() {

    override val type = RidesType.AUTHORIZATION
    /**
     * The chosen reason goes out under this key instead of the attest one.
     */
    override val reasonKey = "cdTipoCorridaDesaprovacao"

    /**
     * All four requests of the screen go to WsPreAut: list, approve, reasons and reprove.
     */
    override fun call(api: BaseInterfaceApi, envelope: RequestGenericEnvelope) = api.requestWsPreAut(envelope)

    override fun listEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().getLista(params)

    override fun approveEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().preAutAprova(params)

    override fun approveResult(body: GenericResponseBody): GenericModel? = body.preAutApproveResponse?.preAutApproveResult

    override fun reasonsEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().getListaTipoDesaprovacao(params)

    /**
     * Maps this service's reasons to (code, text), the form the base's reprove dialog reads.
     */
    override fun reasons(body: GenericResponseBody): List<Pair<Int, String>>? =
            body.getListReprovePreAutResponse?.getListAttestReprovePreAutResult?.map { Pair(it.cdTipoCorridaDesaprovacao, it.dsTipoCorridaDesaprovacao) }

    override fun reproveEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().preAutReprova(params)

    override fun reproveResult(body: GenericResponseBody): GenericModel? = body.preAutReproveResponse?.preAutReproveResult
}
