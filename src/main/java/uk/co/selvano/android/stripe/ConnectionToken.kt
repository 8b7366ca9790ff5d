/*
 * Response body of connection_token, carrying the secret handed to the Terminal SDK.
 */
package uk.co.selvano.android.stripe

import androidx.annotation.Keep

@Keep
data class ConnectionToken(val secret: String)
