/*
 * Models a logged print operation as immutable proto3 messages serialized with the Wire library.
 * An outer event carries an optional content description and a result code, the content wrapper
 * holds optional image dimensions, and an enum lists the result codes. Each message class has a
 * companion ProtoAdapter that sizes, encodes (forward or in reverse), decodes and redacts it, plus
 * a mutable Builder that newBuilder seeds from an existing instance. Decoding fills locals that
 * start at proto3 defaults and keeps unrecognised tags as raw unknown-field bytes, which encoding
 * writes back so round trips keep them. The outer adapter hands the content field to the content
 * adapter, which in turn hands the image to the image adapter.
 */
package com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import okio.ByteString

/**
 * Fields labelled OMIT_IDENTITY are left off the wire when they equal their default: null for
 * print_content and PRINT_RESULT_INVALID for print_result. So an event built with no arguments
 * encodes to nothing but its unknown-field bytes.
 */
public class PrintOperationEvent(
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent${'$'}PrintContent#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "printContent",
    schemaIndex = 0,
  )
  public val print_content: PrintContent? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent${'$'}PrintResult#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "printResult",
    schemaIndex = 1,
  )
  public val print_result: PrintResult = PrintResult.PRINT_RESULT_INVALID,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<PrintOperationEvent, PrintOperationEvent.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies both fields and the retained unknown-field bytes into a fresh Builder, so calling
   * build() on it right away yields an instance equal to this one; changing the builder afterwards
   * leaves this immutable message untouched.
   */
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.print_content = print_content
    builder.print_result = print_result
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Equality includes unknownFields, so two decoded events with the same known fields but
   * different unrecognised bytes compare unequal.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is PrintOperationEvent) return false
    if (unknownFields != other.unknownFields) return false
    if (print_content != other.print_content) return false
    if (print_result != other.print_result) return false
    return true
  }

  /**
   * The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
   * computed; a hash that really works out to 0 is recomputed on each call, giving the same answer
   * because every field is immutable. Each step multiplies the running value by 37 before adding
   * the next field, with a null print_content adding 0.
   */
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (print_content?.hashCode() ?: 0)
      result = result * 37 + print_result.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * print_content is left out when null but print_result is always shown, so an empty event prints
   * PrintOperationEvent{print_result=PRINT_RESULT_INVALID}; unknownFields is never printed.
   */
  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (print_content != null) result += """print_content=$print_content"""
    result += """print_result=$print_result"""
    return result.joinToString(prefix = "PrintOperationEvent{", separator = ", ", postfix = "}")
  }

  /**
   * unknownFields is carried over by default; pass ByteString.EMPTY to drop it, as redact does.
   */
  public fun copy(
    print_content: PrintContent? = this.print_content,
    print_result: PrintResult = this.print_result,
    unknownFields: ByteString = this.unknownFields,
  ): PrintOperationEvent = PrintOperationEvent(print_content, print_result, unknownFields)

  /**
   * image_content belongs to the print_content oneof and has no OMIT_IDENTITY label, so it is
   * written whenever it is non-null. An ImageContent with width and height both 0 therefore still
   * goes out as tag 1 with a zero-length body, and a decoder can tell an image with no size apart
   * from no image at all.
   */
  public class PrintContent(
    @field:WireField(
      tag = 1,
      adapter = "com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent${'$'}PrintContent${'$'}ImageContent#ADAPTER",
      jsonName = "imageContent",
      oneofName = "print_content",
      schemaIndex = 0,
    )
    public val image_content: ImageContent? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<PrintContent, PrintContent.Builder>(ADAPTER, unknownFields) {
    public override fun newBuilder(): Builder {
      val builder = Builder()
      builder.image_content = image_content
      builder.addUnknownFields(unknownFields)
      return builder
    }

    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is PrintContent) return false
      if (unknownFields != other.unknownFields) return false
      if (image_content != other.image_content) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (image_content?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    public override fun toString(): String {
      val result = mutableListOf<String>()
      if (image_content != null) result += """image_content=$image_content"""
      return result.joinToString(prefix = "PrintContent{", separator = ", ", postfix = "}")
    }

    public fun copy(image_content: ImageContent? = this.image_content, unknownFields: ByteString =
        this.unknownFields): PrintContent = PrintContent(image_content, unknownFields)

    // Both dimensions are int32 with default 0 and no range check; per protobuf varint rules, a
    // negative value is accepted and takes ten bytes on the wire.
    public class ImageContent(
      @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
      )
      public val width: Int = 0,
      @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
      )
      public val height: Int = 0,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<ImageContent, ImageContent.Builder>(ADAPTER, unknownFields) {
      public override fun newBuilder(): Builder {
        val builder = Builder()
        builder.width = width
        builder.height = height
        builder.addUnknownFields(unknownFields)
        return builder
      }

      public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ImageContent) return false
        if (unknownFields != other.unknownFields) return false
        if (width != other.width) return false
        if (this.height != other.height) return false
        return true
      }

      public override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + width.hashCode()
          result = result * 37 + this.height.hashCode()
          hashCode = result
        }
        return result
      }

      // Unlike the outer message, both dimensions are always printed, zeros included, e.g.
      // ImageContent{width=0, height=0}.
      public override fun toString(): String {
        val result = mutableListOf<String>()
        result += """width=$width"""
        result += """height=${this.height}"""
        return result.joinToString(prefix = "ImageContent{", separator = ", ", postfix = "}")
      }

      public fun copy(
        width: Int = this.width,
        height: Int = this.height,
        unknownFields: ByteString = this.unknownFields,
      ): ImageContent = ImageContent(width, height, unknownFields)

      public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<ImageContent> = object : ProtoAdapter<ImageContent>(
          FieldEncoding.LENGTH_DELIMITED,
          ImageContent::class,
          "type.googleapis.com/com.stripe.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent.PrintContent.ImageContent",
          PROTO_3,
          null,
          "src/proto/com/stripe/terminal/clientlogger/pub/message/observability_schema/printing/printing_model.proto"
        ) {
          // The result must match exactly what encode writes: the unknown bytes plus each nonzero
          // field with its key. Example: width 384 and height 0 gives one key byte plus two varint
          // bytes for 384, so 3 bytes plus the unknown-field size.
          override fun encodedSize(value: ImageContent): Int {
            var size = value.unknownFields.size
            if (value.width != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.width)
            if (value.height != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.height)
            return size
          }

          // The forward writer emits fields in tag order and appends the preserved unknown bytes
          // last.
          override fun encode(writer: ProtoWriter, value: ImageContent) {
            if (value.width != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width)
            if (value.height != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height)
            writer.writeBytes(value.unknownFields)
          }

          // ReverseProtoWriter fills its buffer from the end, so the steps run in the opposite
          // order to the forward encode: unknown bytes, then tag 2, then tag 1. That yields the
          // same byte sequence.
          override fun encode(writer: ReverseProtoWriter, value: ImageContent) {
            writer.writeBytes(value.unknownFields)
            if (value.height != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height)
            if (value.width != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width)
          }

          // forEachTag reads until the message ends and returns whatever readUnknownField
          // collected. A missing tag leaves its field at 0, and a repeated tag overwrites, so the
          // last value wins.
          override fun decode(reader: ProtoReader): ImageContent {
            var width: Int = 0
            var height: Int = 0
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                1 -> width = ProtoAdapter.INT32.decode(reader)
                2 -> height = ProtoAdapter.INT32.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            }
            return ImageContent(
              width = width,
              height = height,
              unknownFields = unknownFields
            )
          }

          // Only the unknown bytes are stripped; width and height are kept because neither field
          // is marked for redaction.
          override fun redact(value: ImageContent): ImageContent = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        private const val serialVersionUID: Long = 0L

        // Kotlin builder DSL: runs body on a fresh Builder, then builds, e.g. build { width = 384
        // }.
        public fun build(body: Builder.() -> Unit): ImageContent = Builder().apply(body).build()
      }

      // The fields are public @JvmField vars so Java callers can assign them directly; the
      // same-named setters return this for chaining.
      public class Builder : Message.Builder<ImageContent, Builder>() {
        @JvmField
        public var width: Int = 0

        @JvmField
        public var height: Int = 0

        public fun width(width: Int): Builder {
          this.width = width
          return this
        }

        public fun height(height: Int): Builder {
          this.height = height
          return this
        }

        /**
         * buildUnknownFields returns the bytes added through addUnknownFields, or empty if none
         * were added.
         */
        public override fun build(): ImageContent = ImageContent(
          width = width,
          height = height,
          unknownFields = buildUnknownFields()
        )
      }
    }

    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<PrintContent> = object : ProtoAdapter<PrintContent>(
        FieldEncoding.LENGTH_DELIMITED,
        PrintContent::class,
        "type.googleapis.com/com.stripe.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent.PrintContent",
        PROTO_3,
        null,
        "src/proto/com/stripe/terminal/clientlogger/pub/message/observability_schema/printing/printing_model.proto"
      ) {
        // No null check is needed here: Wire's encodedSizeWithTag and encodeWithTag treat a null
        // value as absent and contribute 0 bytes.
        override fun encodedSize(value: PrintContent): Int {
          var size = value.unknownFields.size
          size += ImageContent.ADAPTER.encodedSizeWithTag(1, value.image_content)
          return size
        }

        override fun encode(writer: ProtoWriter, value: PrintContent) {
          ImageContent.ADAPTER.encodeWithTag(writer, 1, value.image_content)
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, value: PrintContent) {
          writer.writeBytes(value.unknownFields)
          ImageContent.ADAPTER.encodeWithTag(writer, 1, value.image_content)
        }

        // If tag 1 occurs more than once, the image decoded later replaces the earlier one.
        override fun decode(reader: ProtoReader): PrintContent {
          var image_content: ImageContent? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> image_content = ImageContent.ADAPTER.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return PrintContent(
            image_content = image_content,
            unknownFields = unknownFields
          )
        }

        // Redaction recurses into image_content, stripping its unknown bytes as well, and leaves a
        // null image as null.
        override fun redact(value: PrintContent): PrintContent = value.copy(
          image_content = value.image_content?.let(ImageContent.ADAPTER::redact),
          unknownFields = ByteString.EMPTY
        )
      }

      private const val serialVersionUID: Long = 0L

      public fun build(body: Builder.() -> Unit): PrintContent = Builder().apply(body).build()
    }

    public class Builder : Message.Builder<PrintContent, Builder>() {
      @JvmField
      public var image_content: ImageContent? = null

      public fun image_content(image_content: ImageContent?): Builder {
        this.image_content = image_content
        return this
      }

      public override fun build(): PrintContent = PrintContent(
        image_content = image_content,
        unknownFields = buildUnknownFields()
      )
    }
  }

  /**
   * Builder defaults match the constructor defaults, so Builder().build() equals
   * PrintOperationEvent().
   */
  public class Builder : Message.Builder<PrintOperationEvent, Builder>() {
    @JvmField
    public var print_content: PrintContent? = null

    @JvmField
    public var print_result: PrintResult = PrintResult.PRINT_RESULT_INVALID

    public fun print_content(print_content: PrintContent?): Builder {
      this.print_content = print_content
      return this
    }

    public fun print_result(print_result: PrintResult): Builder {
      this.print_result = print_result
      return this
    }

    public override fun build(): PrintOperationEvent = PrintOperationEvent(
      print_content = print_content,
      print_result = print_result,
      unknownFields = buildUnknownFields()
    )
  }

  /**
   * Each constant carries its wire number in value. The numbers run 0 to 8 with no gaps, and 0
   * (PRINT_RESULT_INVALID) is the proto3 default that encoders skip.
   */
  public enum class PrintResult(
    override val `value`: Int,
  ) : WireEnum {
    PRINT_RESULT_INVALID(0),
    SUCCESS(1),
    BUSY(2),
    PAPER_JAM(3),
    OUT_OF_PAPER(4),
    COVER_OPEN(5),
    ABSENT(6),
    UNAVAILABLE(7),
    GENERIC_FAILURE(8),
    ;

    public companion object {
      /**
       * The adapter is given PRINT_RESULT_INVALID as its identity value and maps numbers through
       * fromValue; a number that fromValue rejects makes decode throw
       * EnumConstantNotFoundException, which the outer decode catches.
       */
      @JvmField
      public val ADAPTER: ProtoAdapter<PrintResult> = object : EnumAdapter<PrintResult>(
        PrintResult::class,
        PROTO_3,
        PrintResult.PRINT_RESULT_INVALID
      ) {
        override fun fromValue(`value`: Int): PrintResult? = PrintResult.fromValue(value)
      }

      @JvmStatic
      public fun fromValue(`value`: Int): PrintResult? = when (value) {
        0 -> PrintResult.PRINT_RESULT_INVALID
        1 -> PrintResult.SUCCESS
        2 -> PrintResult.BUSY
        3 -> PrintResult.PAPER_JAM
        4 -> PrintResult.OUT_OF_PAPER
        5 -> PrintResult.COVER_OPEN
        6 -> PrintResult.ABSENT
        7 -> PrintResult.UNAVAILABLE
        8 -> PrintResult.GENERIC_FAILURE
        else -> null
      }
    }
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<PrintOperationEvent> = object :
        ProtoAdapter<PrintOperationEvent>(
      FieldEncoding.LENGTH_DELIMITED,
      PrintOperationEvent::class,
      "type.googleapis.com/com.stripe.terminal.clientlogger.pub.message.observability_schema.printing.PrintOperationEvent",
      PROTO_3,
      null,
      "src/proto/com/stripe/terminal/clientlogger/pub/message/observability_schema/printing/printing_model.proto"
    ) {
      // A print_result of PRINT_RESULT_INVALID adds nothing. Example: OUT_OF_PAPER (4) adds 2
      // bytes, one key byte for tag 2 and one varint byte for 4.
      override fun encodedSize(value: PrintOperationEvent): Int {
        var size = value.unknownFields.size
        size += PrintContent.ADAPTER.encodedSizeWithTag(1, value.print_content)
        if (value.print_result != PrintResult.PRINT_RESULT_INVALID) size +=
            PrintResult.ADAPTER.encodedSizeWithTag(2, value.print_result)
        return size
      }

      // The forward order is content (tag 1), then result (tag 2), then the preserved unknown
      // bytes.
      override fun encode(writer: ProtoWriter, value: PrintOperationEvent) {
        PrintContent.ADAPTER.encodeWithTag(writer, 1, value.print_content)
        if (value.print_result != PrintResult.PRINT_RESULT_INVALID)
            PrintResult.ADAPTER.encodeWithTag(writer, 2, value.print_result)
        writer.writeBytes(value.unknownFields)
      }

      // Written in reverse of the forward encode, so the output bytes come out in the same order.
      override fun encode(writer: ReverseProtoWriter, value: PrintOperationEvent) {
        writer.writeBytes(value.unknownFields)
        if (value.print_result != PrintResult.PRINT_RESULT_INVALID)
            PrintResult.ADAPTER.encodeWithTag(writer, 2, value.print_result)
        PrintContent.ADAPTER.encodeWithTag(writer, 1, value.print_content)
      }

      // Locals start at the same defaults as the constructor, so an empty input decodes to an
      // event equal to PrintOperationEvent().
      override fun decode(reader: ProtoReader): PrintOperationEvent {
        var print_content: PrintContent? = null
        var print_result: PrintResult = PrintResult.PRINT_RESULT_INVALID
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> print_content = PrintContent.ADAPTER.decode(reader)
            // A result number this enum lacks, e.g. 9, is not lost. The catch stores it as a
            // varint unknown field under tag 2, and print_result keeps its earlier value, which is
            // INVALID unless tag 2 came before. Re-encoding then writes the 9 back out among the
            // unknown bytes.
            2 -> try {
              print_result = PrintResult.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        return PrintOperationEvent(
          print_content = print_content,
          print_result = print_result,
          unknownFields = unknownFields
        )
      }

      // Redaction recurses into print_content and keeps print_result, but it empties
      // unknownFields, which also throws away any unrecognised result numbers that decode kept
      // there.
      override fun redact(value: PrintOperationEvent): PrintOperationEvent = value.copy(
        print_content = value.print_content?.let(PrintContent.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    /**
     * Same builder DSL as the nested messages, e.g. build { print_result = PrintResult.SUCCESS }.
     */
    public fun build(body: Builder.() -> Unit): PrintOperationEvent {
      return Builder().apply(body).build()
    }
  }
}
