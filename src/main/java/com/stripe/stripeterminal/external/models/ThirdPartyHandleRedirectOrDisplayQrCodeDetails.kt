/*
 * Holds the QR code's PNG and SVG image URL strings, serializable through kotlinx.serialization
 * and Java serialization.
 */
package com.stripe.stripeterminal.external.models

import kotlinx.serialization.Serializable

@Serializable
data class ThirdPartyHandleRedirectOrDisplayQrCodeDetails constructor(
    internal val imageUrlPng: String,
    internal val imageUrlSvg: String,
) : java.io.Serializable
