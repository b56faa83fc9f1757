/*
 * Reuses WaitingAttestActivity's paged list, changing only the row type, the list request and the
 * endpoint. Because call is replaced, even the inherited approve and reprove envelopes would go to
 * WsNFinalizado.
 */
package net.midemex.ui.waitingFinalization

import net.midemex.adapter.RidesType
import net.midemex.model.GenericModel
import net.midemex.network.BaseInterfaceApi
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.waitingAttest.WaitingAttestActivity

/**
 * The user's rides not finalized yet (WsNFinalizado); a list only, the rows have no buttons.
 */
class WaitingFinalizationActivity : WaitingAttestActivity() {

    override val type = RidesType.FINALIZATION

    override fun call(api: BaseInterfaceApi, envelope: RequestGenericEnvelope) = api.requestWsNFinalizado(envelope)

    override fun listEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().getListaNFinalizadas(params)
}
