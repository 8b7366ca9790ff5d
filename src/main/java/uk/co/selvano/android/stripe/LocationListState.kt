/*
 * Immutable state of a paged Terminal location list, which starts empty and loading.
 */
package uk.co.selvano.android.stripe

import com.stripe.stripeterminal.external.models.Location

data class LocationListState(
    val locations: List<Location> = listOf(),
    val isLoading: Boolean = true,
    val hasMore: Boolean = true
) {
    val headerVisible: Boolean

    init {
        // For example, an empty list that has finished loading still shows the header.
        headerVisible = locations.isNotEmpty() || !isLoading
    }

}
