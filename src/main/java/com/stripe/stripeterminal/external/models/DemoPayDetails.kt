package com.stripe.stripeterminal.external.models

import kotlinx.serialization.Serializable

/**
 * Details for DemoPay payments.
 *
 * @param reader The ID of the Reader that this payment was made on.
 * @param location The ID of the Location that this payment was made at.
 */
@Serializable
data class DemoPayDetails internal constructor(internal val reader: String, internal val location: String) : java.io.Serializable
