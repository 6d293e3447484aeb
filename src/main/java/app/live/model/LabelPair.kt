/*
 * Holds a read-only heading and subtitle, both empty strings by default.
 */
package app.live.model

class LabelPair {
    val subtitle = ""
    val heading = ""
}
