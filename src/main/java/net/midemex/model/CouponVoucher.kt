/*
 * Serializable holder of a voucher's description, authorization and client data.
 */
package net.midemex.model

import java.io.Serializable
import net.midemex.enums.AuthorizationType

class CouponVoucher : Serializable{
    /**
     * Each lateinit field throws if it is read before it is assigned.
     */
    lateinit var description: String
    lateinit var authorizationId: String
    lateinit var clientId: String
    lateinit var authorizationType: AuthorizationType
}
