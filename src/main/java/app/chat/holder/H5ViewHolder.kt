/*
 * Shows a single link card with the first ChatOption's rounded image and title. Tapping the card
 * opens that option's href through the callback held by CustomerServiceManager. Only the first tap
 * in each 2100 ms window gets through.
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

class H5ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var imageView = itemView.findViewById<ImageView>(R.id.image_h5)
    private var textView = itemView.findViewById<TextView>(R.id.tv_h5)
    private var rootLayout = itemView.findViewById<ConstraintLayout>(R.id.root)

    /**
     * Only the first option is shown and opened, so an empty list throws on the chatOptions[0] access
     * below. Other entries are ignored.
     */
    fun bind(chatInfo: ChatInfo<Any>) {
        val app: Context = itemView.context
        // 6 dp is converted to pixels for RoundedCornersTransform, with all four corners rounded.
        val height = DensityUtil.dpToPx(itemView.context, 6f)
        val roundedCornersTransform = RoundedCornersTransform(app, height)
        roundedCornersTransform.setCorners(true, true, true, true)
        val options = RequestOptions()
        // The same drawable is shown while loading and when the load fails.
        options.error(R.drawable.customerservice_zhanweitu_h5)
        options.placeholder(R.drawable.customerservice_zhanweitu_h5)
        // The rounded-corner transform is listed before CenterCrop in the transform chain.
        options.transforms(roundedCornersTransform, CenterCrop())
        // Unchecked cast: data must be a List<ChatOption>.
        val chatOptions = chatInfo.data as List<ChatOption>
        Glide.with(itemView.context).load(chatOptions[0].option.img).apply(options).into(imageView)
        textView.text = chatOptions[0].option.title
        //点击事件
        RxView.clicks(rootLayout).throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(event: Any?) {
                        // getCallback() may return null, and the safe call makes the tap do
                        // nothing in that case. chatOptions is captured from this bind.
                        CustomerServiceManager.getCallback()?.onOpenSales(itemView.context, chatOptions[0].option.href)
                    }
                })
    }
}
