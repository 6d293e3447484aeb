package app.chat

import java.io.Serializable

//应用场景
data class Scene(
    val id: Int,
    val sceneName: String,
    val upState: Int
) : Serializable
