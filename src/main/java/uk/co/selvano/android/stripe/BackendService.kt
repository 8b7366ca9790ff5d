/*
 * Declares the payment backend's Retrofit endpoints, each a POST to a path relative to the
 * client's base URL. Form-encoded methods send their arguments as URL-encoded fields. Each returns
 * a Call that does nothing until it is executed or enqueued.
 */
package uk.co.selvano.android.stripe

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BackendService {
    @POST("connection_token")
    fun getConnectionToken(): Call<ConnectionToken?>

    @FormUrlEncoded
    @POST("create_payment_intent")
    fun createPaymentIntent(@FieldMap createPaymentIntentParams: Map<String?, String?>?): Call<PaymentIntentCreationResponse?>

    @FormUrlEncoded
    @POST("capture_payment_intent")
    fun capturePaymentIntent(@Field("payment_intent_id") paymentIntentId: String): Call<CaptureData?>

    @FormUrlEncoded
    @POST("cancel_payment_intent")
    fun cancelPaymentIntent(@Field("payment_intent_id") paymentIntentId: String?): Call<Void?>

    @FormUrlEncoded
    @POST("process_setup_intent")
    fun processSetupIntent(@Field("intent_id") paymentMethodId: String): Call<SetupData?>

    @FormUrlEncoded
    @POST("create_setup_intent")
    fun createSetupIntent(@FieldMap createSetupIntentParams: Map<String?, String?>?): Call<SetupIntentCreationResponse?>
}
