/*
 * Immutable tag record pairing a numeric id and name with a weight.
 */
package app.layout2

data class Tag(val id: Int, val name: String, val weight: Double){
}
