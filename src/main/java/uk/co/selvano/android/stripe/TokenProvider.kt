/*
 * Supplies Stripe Terminal with connection tokens. It calls ApiClient in a blocking call and
 * reports the result through the SDK's callback.
 */
package uk.co.selvano.android.stripe

import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.models.ConnectionTokenException

class TokenProvider internal constructor() : ConnectionTokenProvider {

    override fun fetchConnectionToken(callback: ConnectionTokenCallback) {
        try {
            // Only ConnectionTokenException is routed to onFailure. Any other exception propagates
            // out to the SDK caller.
            callback.onSuccess(ApiClient.createConnectionToken())
        } catch (e: ConnectionTokenException) {
            callback.onFailure(e)
        }
    }
}
