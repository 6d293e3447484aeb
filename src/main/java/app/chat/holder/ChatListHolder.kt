/*
 * Shows a list of items as a vertical nested list. The layout manager, the ChatTextAdapter and the
 * spacing are set once in the constructor, so bind only swaps the adapter's data.
 */
package app.chat.holder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import com.example.duia_customerService.R
import adapters.ChatTextAdapter

class ChatListHolder: RecyclerView.ViewHolder {

    private val rv : RecyclerView
    private var adapter: ChatTextAdapter


    constructor(view: View):super(view){
        rv = view.findViewById(R.id.tv_recyclerview)
        adapter = ChatTextAdapter(view.context)
        var ll =  LinearLayoutManager(view.context,RecyclerView.VERTICAL, false)
        rv.layoutManager = ll
        rv.adapter = adapter
        // Adds 30 pixels under every row, including the last one.
        rv.addItemDecoration(SpacingDecoration(30))
    }

    fun bind(chatInfo : ChatInfo<Any>){
        val result = chatInfo.data as List<Any>
        adapter.setData(result)
    }




    inner class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            // The base call leaves all offsets at zero, so only this bottom gap is non-zero.
            outRect.bottom = spacing
        }
    }

}
