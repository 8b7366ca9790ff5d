package uk.co.selvano.android.stripe

import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.Location
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.payments.PaymentsServer

class StripeTerminalTest {

    private val server = PaymentsServer()

    @After
    fun stopServer() = server.close()

    private class Result : ConnectionTokenCallback {
        var token: String? = null
        var failure: ConnectionTokenException? = null
        override fun onSuccess(token: String) { this.token = token }
        override fun onFailure(e: ConnectionTokenException) { failure = e }
    }

    private fun fetch(): Result = Result().also { TokenProvider().fetchConnectionToken(it) }

    @Test
    fun tokenProviderGetsAFreshTokenFromTheBackend() {
        ApiClient.backendUrl = server.baseUrl()
        val first = fetch()
        val second = fetch()

        assertTrue(first.token!!.startsWith("pst_test_"))
        assertNotEquals(first.token, second.token)
        assertEquals(null, first.failure)
    }

    @Test
    fun backendFailuresReachOnFailure() {
        ApiClient.backendUrl = server.baseUrl().replace("/api/", "/")
        assertEquals(null, fetch().token)
        assertTrue(fetch().failure is ConnectionTokenException)

        ApiClient.backendUrl = server.baseUrl()
        server.close()
        assertTrue(fetch().failure is ConnectionTokenException)
    }

    @Test
    fun locationHeaderShowsOnceLoadedOrWithLocations() {
        assertFalse(LocationListState().headerVisible)
        assertTrue(LocationListState(isLoading = false).headerVisible)
        assertTrue(LocationListState(locations = listOf(Location(id = "tml_1"))).headerVisible)
    }
}
