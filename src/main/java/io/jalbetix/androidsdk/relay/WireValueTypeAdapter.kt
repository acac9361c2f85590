package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import wire.WireValueType

class WireValueTypeAdapter {
  @FromJson
  fun fromJson(value: Int): WireValueType {
    // Matches on the `value` field. An unmatched integer throws NoSuchElementException.
    return WireValueType.values().first { it.value == value }
  }

  @ToJson
  fun toJson(wireValueType: WireValueType): Int {
    // Writes the `value` field that fromJson matches on.
    return wireValueType.value
  }
}
