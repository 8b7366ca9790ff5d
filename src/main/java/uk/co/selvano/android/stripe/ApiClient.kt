package uk.co.selvano.android.stripe

import com.stripe.stripeterminal.external.models.ConnectionTokenException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The merchant backend, reached through BackendService.
 */
object ApiClient {

    /**
     * The backend's base address (a setting): BackendService's paths are relative to it, so it
     * ends with a slash.
     */
    @JvmStatic
    var backendUrl: String = "https://payments.example/api/"

    /**
     * A new Retrofit is built on every call, so a changed backendUrl applies to the next token
     * request. Retrofit rejects a base URL that does not end in "/".
     */
    private fun service(): BackendService = Retrofit.Builder()
        .baseUrl(backendUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(BackendService::class.java)

    @Throws(ConnectionTokenException::class)
    fun createConnectionToken(): String {
        try {
            // execute() is synchronous and blocks the calling thread.
            val result = service().getConnectionToken().execute()
            val token = result.body()
            if (result.isSuccessful && token != null) {
                return token.secret
            }
            // A non-2xx status or an empty body both fail, for example with "HTTP 500".
            throw ConnectionTokenException("Creating connection token failed: HTTP ${result.code()}")
        } catch (e: IOException) {
            // Network errors are wrapped so the SDK sees a single exception type.
            throw ConnectionTokenException("Creating connection token failed", e)
        }
    }
}
