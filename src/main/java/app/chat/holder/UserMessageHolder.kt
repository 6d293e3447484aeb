/*
 * Shows the user's own chat message. The avatar comes from the current session user id, not from
 * the item, so every row shows the same user picture.
 */
package app.chat.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import com.example.duia_customerService.utils.TextView
import de.hdodenhof.circleimageview.CircleImageView
import session.UserSession
import media.AvatarUrls

class UserMessageHolder: RecyclerView.ViewHolder {

    private val userText : TextView
    private val avatar : CircleImageView


    constructor(view: View):super(view){
        userText = view.findViewById(R.id.user_text)
        avatar = view.findViewById(R.id.user_icon)
    }

    fun bind(chatInfo : ChatInfo<Any>){
        Glide.with(itemView.context).load(AvatarUrls.userAvatar(UserSession.getUserId())).centerCrop()
            .placeholder(R.drawable.customerservice_user_def)
            .into(avatar)
        // Only the first bind passes true to setFirstRun. The flag is then cleared, so later binds
        // of the same item, such as after scrolling back, pass false.
        if (chatInfo.runFirst) {
            userText?.setFirstRun(true)
            userText?.setText(chatInfo.data as CharSequence)
            chatInfo.runFirst = false
        } else {
            userText.setFirstRun(false)
            userText.setText(chatInfo.data as CharSequence)
        }
    }






}
