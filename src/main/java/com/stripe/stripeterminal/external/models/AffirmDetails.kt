package com.stripe.stripeterminal.external.models

import kotlinx.serialization.Serializable

/**
 * Optional details for Affirm payments.
 *
 * @param location The ID of the Location that this payment was made at.
 * @param reader The ID of the Reader that this payment was made on.
 */
@Serializable
data class AffirmDetails(
    val location: String? = null,
    val reader: String? = null,
    val transactionId: String? = null,
) : java.io.Serializable
