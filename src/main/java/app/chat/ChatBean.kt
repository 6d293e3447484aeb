/*
 * Serializable entity entry whose equals and hashCode replace the data-class defaults and stay
 * consistent with each other.
 */
package app.chat

import java.io.Serializable

data class ChatBean(val entId: Int, val entNumber: Int, val entName: String, val upState: Int) : Serializable {
    /**
     * Builds a lookup key: the other fields get placeholder values, which equality ignores.
     */
    constructor(entNumber: Int) : this(0, entNumber, "", 0)

    // Identity is based on entNumber only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatBean

        if (entNumber != other.entNumber) return false

        return true
    }

    override fun hashCode(): Int {
        return entNumber
    }
}
