/*
 * Shows a list of ChatOption entries as one large card plus a grid. The first option fills the
 * card with its title and rounded image. Any remaining options go to a ChatImageAdapter laid out
 * in three columns. Tapping the card posts a DialogueChoice on EventBus, built from the first
 * option. The grid adapter is created once per holder, and each bind only replaces its data.
 */
package app.chat.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import app.chat.ChatOption
import adapters.ChatImageAdapter
import app.qbank.dialogue.DialogueChoice
import com.example.duia_customerService.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import util.DensityUtil
import util.RoundedCornersTransform
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerview)

    /**
     * Created once with the holder and reused on every rebind; bind swaps its list instead of
     * building a new adapter.
     */
    private var adapter = ChatImageAdapter(itemView.context)

    private var rootLayout = itemView.findViewById<ConstraintLayout>(R.id.cl)
    private var imageView = itemView.findViewById<ImageView>(R.id.image)
    private var textView = itemView.findViewById<TextView>(R.id.tv)

    init {
        // Three columns, so five remaining options fill two rows (3 + 2).
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
        recyclerView.adapter = adapter
    }

    fun bind(chatInfo: ChatInfo<Any>) {
        val app: Context = itemView.context
        // 6 dp is converted to pixels for the current density and passed to
        // RoundedCornersTransform, with all four corners enabled.
        val height = DensityUtil.dpToPx(itemView.context, 6f)
        val roundedCornersTransform = RoundedCornersTransform(app, height)
        roundedCornersTransform.setCorners(true, true, true, true)
        val options = RequestOptions()
        options.error(R.drawable.customerservice_zhanweitu_h5)
        options.placeholder(R.drawable.customerservice_zhanweitu_h5)
        options.transforms(roundedCornersTransform, CenterCrop())
        // Unchecked cast: data must be a List<ChatOption> with at least one entry, or mData[0]
        // throws.
        val mData = chatInfo.data as List<ChatOption>

        textView.text = mData[0].option.title
        Glide.with(itemView.context).load(mData[0].option.img).apply(options).into(imageView)
        // throttleFirst lets the first tap through and drops further taps within the next 2100 ms.
        RxView.clicks(rootLayout).throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe(DialogueSendConsumer<Any>(mData))
        // With a single option the grid adapter is given an empty list.
        if (mData.size > 1) {
            // subList is a view starting at index 1, so with four options the card shows index 0
            // and the grid gets indices 1 to 3.
            val subList = mData.subList(1, mData.size)
            adapter.setData(subList)
        } else {
            adapter.setData(emptyList<ChatOption>())
        }
    }

    /**
     * Captures the option list from bind; each accepted tap posts the first option's dialogue,
     * userMsg and id, and dialogue!! throws if that dialogue is null.
     */
    private class DialogueSendConsumer<T>(private val list: List<ChatOption>) : Consumer<Any?> {
        override fun accept(event: Any?) {
            EventBus.getDefault().post(DialogueChoice(list[0].dialogue!!, list[0].option.userMsg, list[0].id))
        }
    }
}
