/*
 * Response body of create_payment_intent, holding the intent and secret strings.
 */
package uk.co.selvano.android.stripe

import androidx.annotation.Keep

@Keep
data class PaymentIntentCreationResponse(val intent: String, val secret: String)
