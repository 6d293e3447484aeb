package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import app.chat.PersonConfig
import app.chat.WeChatInfoBean
import app.chat.holder.ChatButtonHolder
import app.chat.holder.ChatGridHolder
import app.chat.holder.ChatListHolder
import app.chat.holder.EmptyViewHolder
import app.chat.holder.GridViewHolder
import app.chat.holder.H5ViewHolder
import app.chat.holder.JoinViewHolder
import app.chat.holder.ReplyViewHolder
import app.chat.holder.TeacherLoadingHolder
import app.chat.holder.TeacherTypingHolder
import app.chat.holder.UserMessageHolder
import com.example.duia_customerService.R

/**
 * The messages of the customer-service chat, in the order they arrive (addMessage). What a message
 * shows follows its type and what it carries: type 0 a teacher text with the teacher's picture,
 * type 30 a further teacher text, type 1 the user's own text, type 2 the person config's
 * "contact me" buttons, type 3 the person config's reply card, a list of options by the dialogue's
 * show type (1 text list, 2 picture grid, 3 large picture with a grid, 4 web card, 5 join card);
 * anything else (the mini-program card) takes no room. serviceType: the page type of the chat,
 * handed to the join cards.
 */
class CustomerServiceAdapter(private val context: Context, private val serviceType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TEACHER = 100
        const val VIEW_TEACHER_TEXT = 101
        const val VIEW_USER = 102
        const val VIEW_BUTTON = 103
        const val VIEW_REPLY = 104
        const val VIEW_LIST = 105
        const val VIEW_GRID = 106
        const val VIEW_GRID_VIEW = 107
        const val VIEW_H5 = 108
        const val VIEW_JOIN = 109
        const val VIEW_EMPTY = 110
    }

    private val messages = ArrayList<ChatInfo<Any>>()

    /** Picture of the teacher (beside the first text of each reply). */
    private var banner: String? = null

    /** The sales contact of the chat, when one was given. */
    var salesInfo: WeChatInfoBean? = null
        private set

    fun addMessage(message: ChatInfo<Any>, banner: String?, salesInfo: WeChatInfoBean?) {
        this.banner = banner
        this.salesInfo = salesInfo
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        val data = message.data
        return when {
            data is CharSequence -> when (message.type) {
                0 -> VIEW_TEACHER
                1 -> VIEW_USER
                else -> VIEW_TEACHER_TEXT
            }
            data is PersonConfig -> if (message.type == 2) VIEW_BUTTON else VIEW_REPLY
            data is List<*> -> when (message.type) {
                2 -> VIEW_GRID
                3 -> VIEW_GRID_VIEW
                4 -> VIEW_H5
                5 -> VIEW_JOIN
                else -> VIEW_LIST
            }
            else -> VIEW_EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TEACHER -> TeacherTypingHolder(inflater.inflate(R.layout.customerservice_item_teacher, parent, false))
            VIEW_TEACHER_TEXT -> TeacherLoadingHolder(inflater.inflate(R.layout.customerservice_item_teacher_text, parent, false))
            VIEW_USER -> UserMessageHolder(inflater.inflate(R.layout.customerservice_item_user, parent, false))
            VIEW_BUTTON -> ChatButtonHolder(inflater.inflate(R.layout.customerservice_item_button, parent, false))
            VIEW_REPLY -> ReplyViewHolder(inflater.inflate(R.layout.customerservice_item_reply, parent, false))
            VIEW_LIST -> ChatListHolder(inflater.inflate(R.layout.customerservice_item_list, parent, false))
            VIEW_GRID -> ChatGridHolder(inflater.inflate(R.layout.customerservice_item_grid, parent, false))
            VIEW_GRID_VIEW -> GridViewHolder(inflater.inflate(R.layout.customerservice_item_gridview, parent, false))
            VIEW_H5 -> H5ViewHolder(inflater.inflate(R.layout.customerservice_item_h5, parent, false))
            VIEW_JOIN -> JoinViewHolder(inflater.inflate(R.layout.customerservice_item_join, parent, false))
            else -> EmptyViewHolder(inflater.inflate(R.layout.customerservice_item_empty, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder) {
            is TeacherTypingHolder -> holder.bind(message, banner)
            is TeacherLoadingHolder -> holder.bind(message)
            is UserMessageHolder -> holder.bind(message)
            is ChatButtonHolder -> holder.bind(message)
            is ReplyViewHolder -> holder.bind(message)
            is ChatListHolder -> holder.bind(message)
            is ChatGridHolder -> holder.bind(message)
            is GridViewHolder -> holder.bind(message)
            is H5ViewHolder -> holder.bind(message)
            is JoinViewHolder -> holder.bind(message, serviceType)
        }
    }
}
