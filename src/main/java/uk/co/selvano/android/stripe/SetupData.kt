/*
 * Response body of process_setup_intent, holding the returned transaction ID.
 */
package uk.co.selvano.android.stripe

import androidx.annotation.Keep

@Keep
data class SetupData(val trxId: Int)
