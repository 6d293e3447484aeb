/*
 * Shows a list of items in a nested grid whose column count follows the item count, reusing one
 * ChatImageAdapter for the holder's lifetime.
 */
package app.chat.holder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import com.example.duia_customerService.R
import adapters.ChatImageAdapter

class ChatGridHolder: RecyclerView.ViewHolder {

    private val rv : RecyclerView
    private var adapter: ChatImageAdapter

    constructor(view: View):super(view){
        rv = view.findViewById(R.id.recyclerview)
        adapter = ChatImageAdapter(view.context)
    }

    fun bind(chatInfo : ChatInfo<Any>){
        val result = chatInfo.data as List<Any>
        // One item gives 1 column and two give 2. Any other count, such as 0 or 5, gives 3. A new
        // layout manager is set on each bind.
        if (result.size == 1) {
            rv.layoutManager = GridLayoutManager(itemView.context, 1)
        } else if (result.size == 2) {
            rv.layoutManager = GridLayoutManager(itemView.context, 2)
        } else {
            rv.layoutManager = GridLayoutManager(itemView.context, 3)
        }
        rv.adapter = adapter
        adapter.setData(result)
    }


}
