/*
 * Serializable aggregate of an entity's ids and state, plus its scene, Chat, nullable person
 * configs and login texts.
 */
package app.chat

import java.io.Serializable

data class CustomerServiceBean(
        val skuId: Int,
        val entId: Int,
        val entNumber: Int,
        val entName: String,
        val upState: Int,
        val scene: Scene,
        val chat: Chat,
        val personConfigs: List<PersonConfig>?,
        val kefuLoginText: KefuLoginText
) : Serializable
