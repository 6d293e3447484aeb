/*
 * Holds one chat message with avatar, colors and an animation flag. roleType "1" maps to robot
 * rows, and any other value, null included, maps to user rows.
 */
package com.evdanix.guide.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.guide.adapter.ChatAdapter

data class ChatBean(var roleType : String?, val headImg: String?, var boxColor : String?, var fontColor: String?,
                    var messages : String?,var showAni: Boolean) : MultiItemEntity {

    override fun getItemType(): Int {
        return if (roleType == "1") ChatAdapter.ROBOT_CHAT else ChatAdapter.MINE_CHAT
    }

}
