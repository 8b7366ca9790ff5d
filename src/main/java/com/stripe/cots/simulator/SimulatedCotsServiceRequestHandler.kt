/*
 * Implements the COTS service request handler for a simulated reader. Discovery reports one reader
 * named by the constructor argument. simulatedCollectPayment starts
 * SimulatedContactlessPaymentActivity and blocks until the shared didApprovePayment flow holds a
 * non-null value, and cancelCollectPaymentMethod resolves that same flow as false. The remaining
 * request methods throw IllegalStateException, with a message produced at call time by one of
 * three private string decoders. All three decoders route their per-character work through
 * invokeHidden, which loads a helper class via ClassRegistry, caches the resolved Method under an
 * integer key and calls it statically.
 */
package com.stripe.cots.simulator

import android.content.Context
import android.content.Intent

import com.stripe.cots.aidlservice.CotsActivateReaderRequest
import com.stripe.cots.aidlservice.CotsActivateReaderResponse
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsCollectPinRequest
import com.stripe.cots.aidlservice.CotsCollectPinResponse
import com.stripe.cots.aidlservice.CotsContactlessResult
import com.stripe.cots.aidlservice.CotsDisconnectReaderRequest
import com.stripe.cots.aidlservice.CotsDisconnectReaderResponse
import com.stripe.cots.aidlservice.CotsDiscoverReaderRequest
import com.stripe.cots.aidlservice.CotsDiscoverReaderResponse
import com.stripe.cots.aidlservice.CotsKillAidlServerRequest
import com.stripe.cots.aidlservice.CotsKillAidlServerResponse
import com.stripe.cots.aidlservice.CotsReader
import com.stripe.cots.aidlservice.CotsServiceRequestHandler
import com.stripe.cots.aidlservice.CotsSetFakedContactlessOutcomeRequest
import com.stripe.cots.aidlservice.CotsSetFakedContactlessOutcomeResponse
import com.stripe.cots.aidlservice.CotsSimulatedCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsSimulatedCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsUpdateReaderRequest
import com.stripe.cots.aidlservice.CotsUpdateReaderResponse
import com.stripe.cots.common.CotsCollectionParameters
import com.stripe.currency.Amount
import com.stripe.stripeterminal.external.models.RoutingPriority
import com.support.reflect.ClassRegistry
import com.support.text.ChainCursor
import com.support.text.KeyCursor
import com.support.text.RotationCursor

import java.lang.reflect.Method

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Handles COTS service requests for a simulated reader; only discovery and simulated payment collection succeed. */
class SimulatedCotsServiceRequestHandler(private val context: Context, private val name: String) :
    CotsServiceRequestHandler {

    /**
     * These constants are key material for the decoders: decodeKeyed XORs keyLong, keyInt and
     * keyChar with one fixed mask, and decodeChained uses chainKey both masked and raw.
     */
    companion object {
        private val keyLong = 6741604872928273693L
        private val keyInt = 387265845
        private val keyChar = '\u3535'
        private val rotationKey = 749053516
        private val chainKey = 3889617554190815528L

        // Resolves a helper method by reflection (cached under the given key) and calls it,
        // rethrowing the underlying cause of any failure.
        private fun invokeHidden(
            key: Int,
            classId: Int,
            classTag: Char,
            classSize: Int,
            parameterTypes: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                // The cache is consulted first, so class loading and getMethod run only once per
                // key. Each key must therefore map to exactly one helper, or a later caller would
                // get the wrong cached Method.
                var method = ClassRegistry.methodCache.get(key)
                if (method == null) {
                    method = (ClassRegistry.load(classId, classTag, classSize) as Class<*>)
                        .getMethod("", *parameterTypes)
                    ClassRegistry.methodCache.put(key, method)
                }
                // The receiver is null, so the resolved helper must be static. Arguments are
                // passed positionally and must match parameterTypes.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps anything the helper throws in InvocationTargetException, so
                // unwrapping lets callers see the helper's own exception. A failure without a
                // cause, such as one from getMethod, is rethrown as it is.
                throw e.cause ?: e
            }
        }

        // Decodes a string by shifting each character, rotating the result and optionally reversing it.
        private fun decodeRotated(reverse: Boolean, offset: Int, length: Int, source: String, shift: Int): String {
            // The source must hold at least length characters, otherwise encoded[cursor.index]
            // throws ArrayIndexOutOfBoundsException.
            val encoded = source.toCharArray()
            val cursor = RotationCursor()
            var decoded = CharArray(length)
            cursor.index = 0
            // The loop has no increment of its own: cursor.index moves only through the helper
            // call at the end of each pass, so that call must stay last in the body.
            while (cursor.index < length) {
                cursor.current = encoded[cursor.index]
                // The offset is added to the character code first, and the helper then transforms
                // the sum with rotationKey and overwrites the same slot.
                decoded[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                decoded[position] = invokeHidden(
                    1278664714, 21277, 0.toChar(), 26,
                    arrayOf<Class<*>>(Int::class.java, Int::class.java),
                    decoded[position].code, rotationKey
                ) as Char
                invokeHidden(
                    450743241, 31150, 0.toChar(), 26,
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    cursor, cursor
                )
            }
            // This step rotates left by shift. For example, with length 5 and shift 2, [a,b,c,d,e]
            // becomes [c,d,e,a,b]: the first copy puts a,b at slots 3 and 4, and the second puts
            // c,d,e at slots 0 to 2. A shift of zero or less skips the step, and a shift greater
            // than length makes arraycopy throw.
            if (shift > 0) {
                cursor.shift = shift
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, decoded, 0, length - cursor.shift)
            }
            // The reversal runs after the rotation, so slot i receives decoded[length - 1 - i]
            // from the already rotated text. Its index again advances only through the helper
            // call.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = decoded[length - cursor.index - 1]
                    invokeHidden(
                        450743241, 31150, 0.toChar(), 26,
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        cursor, cursor
                    )
                }
                decoded = reversed
            }
            return String(decoded)
        }

        // Decodes a string against a seed and a key table that are updated for every character.
        private fun decodeKeyed(source: String, offset: Int, mask: Char, table: String, seed: String): String {
            // state and keys are working copies that are changed for every character. The seed
            // needs at least one character and the table at least three, because of the writes to
            // state[0] and keys[2].
            val seedChars = seed.toCharArray()
            val tableChars = table.toCharArray()
            val sourceChars = source.toCharArray()
            val cursor = KeyCursor()
            val state = CharArray(seedChars.size)
            val keys = CharArray(tableChars.size)
            System.arraycopy(seedChars, 0, state, 0, seedChars.size)
            System.arraycopy(tableChars, 0, keys, 0, tableChars.size)
            // The mask and offset are folded into the copies once, before the loop, so they affect
            // every character derived later. offset.toChar() keeps only the low 16 bits, so
            // offsets that differ by a multiple of 65536 act the same.
            state[0] = (state[0].code xor mask.code).toChar()
            keys[2] = (keys[2].code + offset.toChar().code).toChar()
            val decoded = CharArray(sourceChars.size)
            cursor.index = 0
            while (cursor.index < sourceChars.size) {
                // first and second are computed from the cursor by helpers and are used directly
                // as indices into keys and state, so they must stay within both arrays.
                val first = invokeHidden(
                    -960220239, 28446, 0.toChar(), 32,
                    arrayOf<Class<*>>(Any::class.java),
                    cursor
                ) as Int
                val second = invokeHidden(
                    -935421739, 15851, 0.toChar(), 37,
                    arrayOf<Class<*>>(Any::class.java),
                    cursor
                ) as Int
                invokeHidden(
                    627531266, 38791, 0.toChar(), 28,
                    arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java),
                    cursor, state[cursor.index % 4].code * 32718, keys[first].code
                )
                keys[second] = invokeHidden(
                    -1548294075, 11670, 0.toChar(), 39,
                    arrayOf<Class<*>>(Int::class.java, Int::class.java),
                    state[second].code * 32718, keys[first].code
                ) as Char
                // state[second] is taken from cursor.value only after the three helper calls
                // above, so reordering those calls changes every later character.
                state[second] = cursor.value
                // The Int and Char key terms are narrowed with toInt or toChar before widening
                // back to Long, and the final toInt().toChar() keeps only the low 16 bits of the
                // whole XOR.
                decoded[cursor.index] = (state[second].code.toLong()
                        xor sourceChars[cursor.index].code.toLong()
                        xor (keyLong xor 0x51b9e4ad17153535L)
                        xor (keyInt.toLong() xor 0x51b9e4ad17153535L).toInt().toLong()
                        xor (keyChar.code.toLong() xor 0x51b9e4ad17153535L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // Unlike the other two decoders, this loop advances its own index.
                cursor.index++
            }
            return String(decoded)
        }

        // Decodes a string whose characters are chained to the ones before them; the first four are a header.
        private fun decodeChained(source: String, offset: Int): String {
            val cursor = ChainCursor()
            // The array returned by prepare includes a four-character header, so it must hold at
            // least four characters for the final String call.
            val decoded = ChainCursor.prepare(chainKey xor 0xa42fbdf12ae53311UL.toLong(), source.toCharArray(), offset)
            cursor.index = 4
            while (cursor.index < decoded.size) {
                cursor.offset = cursor.index - 4
                val position = cursor.index
                // Each character is XORed with the header character at index % 4, and
                // cursor.offset gives its position in the payload. For example, index 6 uses
                // header slot 2 and offset 2.
                decoded[position] = invokeHidden(
                    2140962469, 799, 0.toChar(), 19,
                    arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java),
                    (decoded[cursor.index].code xor decoded[cursor.index % 4].code).toLong(),
                    cursor.offset.toLong(),
                    chainKey
                ) as Char
                invokeHidden(
                    505755465, 8828, 41177.toChar(), 53,
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    cursor, cursor
                )
            }
            // The header is dropped, so the result has decoded.size - 4 characters.
            return String(decoded, 4, decoded.size - 4)
        }
    }

    /**
     * The request is not read, so every call reports the same available reader with error NONE.
     */
    override fun discoverReader(request: CotsDiscoverReaderRequest): CotsDiscoverReaderResponse {

        // Report the simulated reader under the configured name.
        return CotsDiscoverReaderResponse(
            reader = CotsReader(
                serialNumber = name,
                error = CotsReader.CotsError.NONE,
                isAvailable = true,
            )
        )
    }

    /**
     * The message is decoded on every call, and intern() returns the pooled String instance for
     * that text.
     */
    override fun activateReader(request: CotsActivateReaderRequest): CotsActivateReaderResponse {
        throw IllegalStateException(decodeKeyed("", 618061205, 20370.toChar(), "", "").intern())
    }

    override fun disconnectReader(request: CotsDisconnectReaderRequest): CotsDisconnectReaderResponse {
        throw IllegalStateException(decodeRotated(false, 152, 47, "", 32).intern())
    }

    override fun collectPaymentMethod(request: CotsCollectPaymentMethodRequest): CotsCollectPaymentMethodResponse {
        throw IllegalStateException(decodeRotated(false, 152, 51, "", 51).intern())
    }

    // The simulated reader supports only one simulated payment at a time.
    @Throws(InterruptedException::class)
    override fun simulatedCollectPayment(
        request: CotsSimulatedCollectPaymentMethodRequest
    ): CotsSimulatedCollectPaymentMethodResponse = runBlocking {
        // Clear any earlier outcome before starting a new payment.
        val didApprovePayment = SimulatedContactlessPaymentActivity.didApprovePayment
        // didApprovePayment is shared through SimulatedContactlessPaymentActivity. Resetting it
        // before the activity starts keeps a value left by an earlier payment or cancel from
        // ending this wait at once.
        didApprovePayment.value = null

        // A null routingPriority stays null. A non-null value must match an enum constant name
        // exactly, otherwise valueOf throws IllegalArgumentException before any activity is
        // launched.
        val parameters =
            CotsCollectionParameters(
                amount =
                    Amount(
                        value = request.amount,
                        currency = request.currency,
                    ),
                routingPriority = request.routingPriority?.let { RoutingPriority.valueOf(it) },
            )

        // Launch the simulated payment screen.
        context.startActivity(
            Intent(context, SimulatedContactlessPaymentActivity::class.java).apply {
                putExtra(decodeChained("", 1).intern(), parameters)
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                // non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )

        // Suspend the calling thread until the user indicates whether
        // the payment is approved or declined (or cancels the flow entirely).
        val cancellationResult = didApprovePayment.filterNotNull().first()
        // The wait has no timeout, so the call returns only after some value is set. A true value
        // in cancellationResult builds PROCEED_ONLINE and echoes the request's simulatedEmvBlob,
        // and false builds CANCELED.
        val result =
            if (cancellationResult) {
                CotsContactlessResult(
                    CotsContactlessResult.ContactlessOutcome.PROCEED_ONLINE,
                    simulatedEmvBlob = request.simulatedEmvBlob,
                    cardType = decodeChained("", 1).intern(),
                    pan = decodeChained("", 1).intern(),
                )
            } else {
                CotsContactlessResult(CotsContactlessResult.ContactlessOutcome.CANCELED)
            }
        return@runBlocking CotsSimulatedCollectPaymentMethodResponse(result = result)
    }

    override fun collectPin(request: CotsCollectPinRequest): CotsCollectPinResponse {
        throw IllegalStateException(decodeRotated(false, 151, 47, "", 5).intern())
    }

    override fun cancelCollectPaymentMethod(request: CotsCancelCollectPaymentMethodRequest):
            CotsCancelCollectPaymentMethodResponse {
        // Resolve the pending simulated payment as not approved.
        SimulatedContactlessPaymentActivity.didApprovePayment.value = false
        // Setting false ends a pending simulatedCollectPayment wait with CANCELED. If no payment
        // is pending, the value stays false until the next payment resets it to null.
        return CotsCancelCollectPaymentMethodResponse()
    }

    override fun updateReader(request: CotsUpdateReaderRequest): CotsUpdateReaderResponse {
        throw IllegalStateException(decodeRotated(true, 151, 49, "", 4).intern())
    }

    override fun setFakedContactlessOutcome(
        request: CotsSetFakedContactlessOutcomeRequest
    ): CotsSetFakedContactlessOutcomeResponse {
        throw IllegalStateException(decodeRotated(false, 153, 63, "", 39).intern())
    }

    override fun killAidlServer(request: CotsKillAidlServerRequest): CotsKillAidlServerResponse {
        throw IllegalStateException(decodeKeyed("", 107948919, 0.toChar(), "", "").intern())
    }
}
