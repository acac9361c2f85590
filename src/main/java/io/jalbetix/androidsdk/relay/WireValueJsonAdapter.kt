/*
 * Reads JSON objects with id, type, value and name into WireValue and writes them back. fromJson
 * matches each field name to an index, delegates the field to a Moshi adapter, and records in a
 * bitmask which of id and name were present. It then builds the result with the primary
 * constructor or with the synthetic default-argument constructor. toJson always writes all four
 * fields, in a fixed order.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import wire.WireValueType

class WireValueJsonAdapter(moshi: Moshi) : JsonAdapter<WireValue>() {
  /**
   * The index of each name here is the case number used in fromJson: id 0, type 1, value 2, name
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value", "name")

  /**
   * The same String adapter serves both id and name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val wireValueTypeAdapter: JsonAdapter<WireValueType> =
      moshi.adapter(WireValueType::class.java, emptySet(), "type")

  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<WireValue>? = null

  override fun fromJson(reader: JsonReader): WireValue {
    var id: String? = null
    var type: WireValueType? = null
    var value: Any? = null
    var name: String? = null
    // A cleared bit marks a parameter with a default value that was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // Clears bit 0 to record that id was read, even when its JSON value was null.
          mask0 = mask0 and (1 shl 0).inv()
        }
        // An explicit JSON null for type throws here, while a missing type throws later as a
        // missing property.
        1 -> type = wireValueTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        // value is read but never tracked in the mask.
        2 -> value = anyAdapter.fromJson(reader)
        3 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1, clearing bit 0 (id) and bit 3 (name) gives -1 & ~1 & ~8 = -10, so this
    // branch needs both fields.
    if (mask0 == -10) {
      // Both "id" and "name" were read, so the primary constructor is used.
      return WireValue(
          id = id,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          value = value,
          name = name
      )
    } else {
      // Missing parameters take their defaults through the synthetic constructor.
      val localConstructor: Constructor<WireValue> = this.constructorRef
          ?: WireValue::class.java.getDeclaredConstructor(String::class.java,
              WireValueType::class.java, Any::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask tells the constructor which of id and name take their defaults; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          id,
          type ?: throw Util.missingProperty("type", "type", reader),
          value,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: WireValue?) {
    if (value == null) {
      // Null values are refused here; a caller who needs them wraps this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    wireValueTypeAdapter.toJson(writer, value.type)
    writer.name("value")
    anyAdapter.toJson(writer, value.value)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * 31 is only the starting capacity of the builder.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WireValue").append(')') }
}
