/*
 * Pins the behaviour of library classes the app builds on, each through its public calls alone:
 * error codes, value holders, a stack interpreter, a protobuf message and a JSON model. The two
 * private extension functions give StackInterpreter a push and a read, so each interpreter case is
 * a short run of opcodes with the results read back as a list.
 */
package uk.co.selvano.android.libraries

import ca.dalrerix.agnos.sdk.ola.types.OlaError
import ca.dalrerix.agnos.sdk.ola.utils.Holders
import com.stripe.cots.aidlservice.StackInterpreter
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent.PrintContent
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent.PrintContent.ImageContent
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent.PrintResult
import com.stripe.stripeterminal.external.models.AffirmDetails
import kotlinx.serialization.json.Json
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class LibraryClassesTest {

    @Test
    fun olaErrorFromIntMapsListedCodesAndFallsBackToError() {
        // A listed code maps to its constant, and an unlisted one such as 99 falls back to
        // OLA_ERROR rather than failing.
        assertEquals(OlaError.OLA_CARD_REMOVED, OlaError.FromInt(26))
        assertEquals(OlaError.OLA_OK, OlaError.FromInt(0))
        assertEquals(OlaError.OLA_ERROR, OlaError.FromInt(99))
    }

    @Test
    fun holdersReadDefaultsWhenUnset() {
        // After setValue(null) the raw int and bool holders read 0 and false, while the object
        // holder reads null both when unset and by default.
        assertEquals(0, Holders.RawIntHolder(5).apply { setValue(null) }.get())
        assertFalse(Holders.RawBoolHolder(true).apply { setValue(null) }.get())
        assertEquals(7, Holders.RawIntHolder(0).apply { set(7) }.get())
        assertNull(Holders.SingleObjectHolder<String>().get())
        assertEquals("pin", Holders.SingleObjectHolder<String>().apply { set("pin") }.get())
    }

    /**
     * Loads the value into operand and runs opcode 11, the pairing the cases below use to put an
     * int on the stack.
     */
    private fun StackInterpreter.push(value: Int) { operand = value; execute(11) }

    /** Moves the top down by [count] and reads those ints back from the bottom of the window. */
    private fun StackInterpreter.readInts(count: Int): List<Int> {
        operand = count
        execute(2)
        // Opcode 14 runs once per entry, and each run's accumulator becomes the next list item.
        return List(count) { execute(14); accumulator }
    }

    @Test
    fun stackInterpreterIntOpcodes() {
        // Each case starts from a fresh interpreter with no objects, so read values beyond those
        // pushed, such as the 70 and the 128, come from its starting state.
        val add = StackInterpreter(null, null).apply { push(1); execute(12) }
        assertEquals(listOf(70), add.readInts(1))

        val dup = StackInterpreter(null, null).apply { push(5); execute(13) }
        assertEquals(listOf(5, 5, 128), dup.readInts(3))

        val rem = StackInterpreter(null, null).apply { push(17); push(5); execute(15); push(-3); execute(16) }
        assertEquals(listOf(2, -1), rem.readInts(2))

        val flag = StackInterpreter(null, null)
        // Opcode 17 leaves 0 in the accumulator after pushing 0 and 1 after pushing 4.
        flag.push(0); flag.execute(17)
        assertEquals(0, flag.accumulator)
        flag.push(4); flag.execute(17)
        assertEquals(1, flag.accumulator)

        assertEquals(0, flag.execute(9))
        assertEquals(99, flag.execute(99))
    }

    @Test
    fun stackInterpreterReadWindowTakesObjectsInPushOrder() {
        val interpreter = StackInterpreter("first", "second")
        // Reading with opcode 3 before opcode 4 has run goes out of the array's bounds, so opcode
        // 4 must come first.
        assertEquals(ArrayIndexOutOfBoundsException::class, runCatching { interpreter.execute(3) }.exceptionOrNull()!!::class)
        interpreter.execute(4)
        interpreter.objectInput = "pushed"
        interpreter.execute(1)
        interpreter.operand = 2
        interpreter.execute(2)
        interpreter.execute(3)
        // The first read gives the first constructor object, and the next gives the object pushed
        // with opcode 1.
        assertEquals("first", interpreter.result)
        interpreter.execute(3)
        assertEquals("pushed", interpreter.result)
    }

    @Test
    fun printOperationEventEncodesAndDecodes() {
        val event = PrintOperationEvent(PrintContent(ImageContent(384, 200)), PrintResult.PAPER_JAM)
        assertEquals(event, PrintOperationEvent.ADAPTER.decode(PrintOperationEvent.ADAPTER.encode(event)))

        // An all-default event encodes to zero bytes; the next line pins the exact bytes for an
        // event whose content is present but empty.
        assertEquals(0, PrintOperationEvent.ADAPTER.encode(PrintOperationEvent()).size)
        assertArrayEquals("0a00".decodeHex().toByteArray(), PrintOperationEvent.ADAPTER.encode(PrintOperationEvent(PrintContent())))
    }

    @Test
    fun unknownResultSurvivesDecodeAndEncode() {
        val bytes = "1063".decodeHex() // field 2 (print_result) = 99, a number the enum lacks
        val event = PrintOperationEvent.ADAPTER.decode(bytes)

        // The unknown number decodes to PRINT_RESULT_INVALID, while its bytes stay in
        // unknownFields and are written back unchanged on encode.
        assertEquals(PrintResult.PRINT_RESULT_INVALID, event.print_result)
        assertEquals(bytes, event.unknownFields)
        assertArrayEquals(bytes.toByteArray(), PrintOperationEvent.ADAPTER.encode(event))
    }

    @Test
    fun redactDropsUnknownFieldsAtEveryLevel() {
        val unknown = "2801".decodeHex() // field 5 = 1
        val event = PrintOperationEvent(
            PrintContent(ImageContent(384, 200, unknown), unknown), PrintResult.SUCCESS, unknown)
        // redact clears unknownFields on the event, the content and the image, and keeps every
        // known field.
        val redacted = PrintOperationEvent.ADAPTER.redact(event)

        assertEquals(ByteString.EMPTY, redacted.unknownFields)
        assertEquals(ByteString.EMPTY, redacted.print_content!!.unknownFields)
        assertEquals(PrintOperationEvent(PrintContent(ImageContent(384, 200)), PrintResult.SUCCESS), redacted)
    }

    @Test
    fun affirmDetailsJsonRoundTrip() {
        val details = AffirmDetails(location = "tml_1", transactionId = "tx_9")
        val json = Json.encodeToString(AffirmDetails.serializer(), details)

        // Encoding writes the two properties in declaration order with no spaces, and decoding
        // that string gives an equal object.
        assertEquals("""{"location":"tml_1","transactionId":"tx_9"}""", json)
        assertEquals(details, Json.decodeFromString(AffirmDetails.serializer(), json))
    }
}
