/*
 * Bundles a mobileAuthUrl, a hostedInstructionsUrl and QR code image details, and can be
 * serialized through both kotlinx.serialization and Java serialization.
 */
package com.stripe.stripeterminal.external.models

import kotlinx.serialization.Serializable

@Serializable
data class ThirdPartyHandleRedirectOrDisplayQrCode constructor(
    internal val mobileAuthUrl: String,
    internal val hostedInstructionsUrl: String,
    internal val qrCode: ThirdPartyHandleRedirectOrDisplayQrCodeDetails,
) : java.io.Serializable
