/*
 * Keeps only the ChatOption entries it is given and shows their titles as rows. A tap marks the
 * option clicked, selects its title and posts a DialogueChoice on the default EventBus.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatOption
import app.qbank.dialogue.DialogueChoice
import com.example.duia_customerService.R
import org.greenrobot.eventbus.EventBus

/**
 * List of the text options of a customer-service message; a tap sends the option's dialogue as the
 * user's choice and marks the option clicked.
 */
class ChatTextAdapter(private val context: Context) : RecyclerView.Adapter<ChatTextAdapter.TextHolder>() {

    private val items = ArrayList<ChatOption>()

    fun setData(list: List<Any>) {
        items.clear()
        list.filterIsInstance<ChatOption>().forEach { items.add(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder =
        TextHolder(LayoutInflater.from(context).inflate(R.layout.customerservice_item_option_text, parent, false))

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        val item = items[position]
        val value = item.option
        holder.title.text = value.title
        // The clicked flag lives on the option itself, so a recycled or rebound row shows the
        // selection again.
        holder.title.isSelected = item.isClicked
        holder.itemView.setOnClickListener {
            item.isClicked = true
            // The title is selected directly, without a notify, so the tapped row changes at once.
            // The mark stays even when the option has no dialogue and nothing is posted.
            holder.title.isSelected = true
            item.dialogue?.let { EventBus.getDefault().post(DialogueChoice(it, value.userMsg, item.id)) }
        }
    }

    override fun getItemCount(): Int = items.size

    class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv)
    }
}
