/*
 * Tests the app's Stripe Terminal wiring against a PaymentsServer on the loopback address.
 * MainActivity initialises Terminal, whose token provider fetches a connection token from
 * ApiClient.backendUrl. Backend errors and a stopped server both come back as
 * ConnectionTokenException. backendUrl is shared state set on ApiClient itself, so each test sets
 * it before use, and the server is closed after every test. The last test checks when
 * LocationListState shows its header.
 */
package uk.co.selvano.android.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.LocationListCallback
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.ListLocationsParameters
import com.stripe.stripeterminal.external.models.Location
import com.stripe.stripeterminal.external.models.TerminalErrorCode
import com.stripe.stripeterminal.external.models.TerminalException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.payments.PaymentsServer
import uk.co.selvano.android.MainActivity
import uk.co.selvano.android.Wait

@RunWith(RobolectricTestRunner::class)
class StripeTerminalTest {

    private val server = PaymentsServer()

    @After
    fun stopServer() = server.close()

    /**
     * Keeps whichever callback fired. fetch() returns it as soon as fetchConnectionToken returns,
     * so the tests rely on the provider calling back before that call returns.
     */
    private class Result : ConnectionTokenCallback {
        var token: String? = null
        var failure: ConnectionTokenException? = null
        override fun onSuccess(token: String) { this.token = token }
        override fun onFailure(e: ConnectionTokenException) { failure = e }
    }

    private fun fetch(): Result = Result().also { TokenProvider().fetchConnectionToken(it) }

    @Test
    fun terminalStartedByMainActivityGetsItsTokenFromTheBackend() {
        ApiClient.backendUrl = server.baseUrl()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(Terminal.isInitialized())

        // The SDK's own API is not reachable here, so the list fails, but only once the token is in
        // hand and the SDK has made its call.
        var failure: TerminalException? = null
        Terminal.getInstance().listLocations(ListLocationsParameters.Builder().build(), object : LocationListCallback {
            override fun onSuccess(locations: List<Location>, hasMore: Boolean) = Unit
            override fun onFailure(e: TerminalException) { failure = e }
        })
        Wait.until { failure != null }
        // A token counted by the server shows that the SDK asked the provider before its own call
        // failed.
        assertTrue(server.connectionTokensIssued() > 0)
        // Any error code other than UNEXPECTED_SDK_ERROR shows that the failure came from the
        // SDK's network call, not from token handling.
        assertNotEquals(TerminalErrorCode.UNEXPECTED_SDK_ERROR, failure!!.errorCode)
    }

    @Test
    fun backendFailuresReachOnFailure() {
        // Dropping "/api/" makes the token request hit a path with no handler, so the server
        // answers 404 and the provider must report a failure and no token.
        ApiClient.backendUrl = server.baseUrl().replace("/api/", "/")
        val notFound = fetch()
        assertEquals(null, notFound.token)
        assertTrue(notFound.failure is ConnectionTokenException)

        ApiClient.backendUrl = server.baseUrl()
        // With the server stopped, the connection itself fails, which must also surface as
        // ConnectionTokenException.
        server.close()
        assertTrue(fetch().failure is ConnectionTokenException)
    }

    @Test
    fun locationHeaderShowsOnceLoadedOrWithLocations() {
        // The header is hidden with the defaults, and shown once isLoading is false or any
        // location is present.
        assertFalse(LocationListState().headerVisible)
        assertTrue(LocationListState(isLoading = false).headerVisible)
        assertTrue(LocationListState(locations = listOf(Location(id = "tml_1"))).headerVisible)
    }
}
