/*
 * Shows a service card with the first ChatOption's rounded image and title. Tapping the card asks
 * the callback held by CustomerServiceManager to open that option's href, along with the caller's
 * serviceType. Taps are throttled so that only the first in each 2100 ms window is handled.
 */
package app.chat.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import app.chat.ChatOption
import app.customerservice.CustomerServiceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.duia_customerService.R
import util.DensityUtil
import util.RoundedCornersTransform
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class JoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var imageView = itemView.findViewById<ImageView>(R.id.image_join)
    private var rootLayout = itemView.findViewById<ConstraintLayout>(R.id.root)
    private var textView = itemView.findViewById<TextView>(R.id.tv)

    /**
     * serviceType is passed unchanged to onOpenService. Only chatOptions[0] is used, so an empty list
     * throws.
     */
    fun bind(chatInfo: ChatInfo<Any>, serviceType: Int) {
        val app: Context = itemView.context
        // 6 dp is converted to pixels for RoundedCornersTransform, with every corner rounded.
        val height = DensityUtil.dpToPx(itemView.context, 6f)
        val roundedCornersTransform = RoundedCornersTransform(app, height)
        roundedCornersTransform.setCorners(true, true, true, true)
        val options = RequestOptions()
        // The join placeholder is used both while loading and on error.
        options.error(R.drawable.customerservice_zhanweitu_join)
        options.placeholder(R.drawable.customerservice_zhanweitu_join)
        options.transforms(roundedCornersTransform, CenterCrop())
        // Unchecked cast: data must be a List<ChatOption>.
        val chatOptions = chatInfo.data as List<ChatOption>
        Glide.with(itemView.context).load(chatOptions[0].option.img).apply(options).into(imageView)
        //点击事件
        RxView.clicks(rootLayout).throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(event: Any?) {
                        // The safe call skips the tap when no callback is registered. href and
                        // serviceType come from this bind.
                        CustomerServiceManager.getCallback()?.onOpenService(itemView.context, chatOptions[0].option.href, serviceType)
                    }
                })
        // The title is set after the click subscription, and the order does not affect the result.
        textView.text = chatOptions[0].option.title
    }
}
