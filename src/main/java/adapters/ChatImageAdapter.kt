/*
 * Keeps only the ChatOption entries of the list it is given and binds each one to an image cell
 * loaded with Glide, with a placeholder until the picture arrives. A tap posts a DialogueChoice
 * with the option's dialogue, its user message and its id on the default EventBus.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatOption
import app.qbank.dialogue.DialogueChoice
import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import org.greenrobot.eventbus.EventBus

/**
 * Grid of the picture options of a customer-service message: image and title of each option; a tap
 * sends the option's dialogue as the user's choice.
 */
class ChatImageAdapter(private val context: Context) : RecyclerView.Adapter<ChatImageAdapter.ImageHolder>() {

    private val items = ArrayList<ChatOption>()

    fun setData(list: List<Any>) {
        items.clear()
        // Entries of any other type are dropped, so the grid can be shorter than the list passed
        // in.
        list.filterIsInstance<ChatOption>().forEach { items.add(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(context).inflate(R.layout.customerservice_item_option_image, parent, false))

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val item = items[position]
        val value = item.option
        holder.title.text = value.title
        Glide.with(context).load(value.img).placeholder(R.drawable.customerservice_zhanweitu_h5).into(holder.image)
        holder.itemView.setOnClickListener {
            // An option with no dialogue does nothing when tapped.
            item.dialogue?.let { EventBus.getDefault().post(DialogueChoice(it, value.userMsg, item.id)) }
        }
    }

    override fun getItemCount(): Int = items.size

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val title: TextView = view.findViewById(R.id.tv)
    }
}
