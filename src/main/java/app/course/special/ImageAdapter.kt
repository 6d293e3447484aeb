/*
 * Binds a list of BannerInfo items to full-size SimpleDraweeView pages in a BannerAdapter. Each
 * page loads its image from a URL built from the item's image field and forwards taps to an
 * optional listener.
 */
package app.course.special

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.customize.banner.adapter.BannerAdapter
import app.live.model.BannerInfo
import app.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class ImageAdapter(private val context: Context, private val data: ArrayList<BannerInfo>) :
    BannerAdapter<BannerInfo, ImageAdapter.ImageViewHolder>(data) {

    interface ImageClickListener {
        fun onImageClick(banner: BannerInfo?)
    }

    var clickListener: ImageClickListener? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageViewHolder {
        // The image view is built in code rather than inflated, and its MATCH_PARENT size makes
        // each page fill the banner.
        val imageView = SimpleDraweeView(context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        return ImageViewHolder(imageView)
    }

    override fun onBindView(holder: ImageViewHolder?, t: BannerInfo?, position: Int, viewType: Int) {
        (holder?.itemView as SimpleDraweeView).setImageURI(UrlUtils.buildImageUrl(t?.image))
        // The listener is read at tap time, so one assigned after binding still receives the bound
        // banner.
        holder.itemView.setOnClickListener {
            clickListener?.onImageClick(t)
        }
    }

    class ImageViewHolder(itemView: SimpleDraweeView) : RecyclerView.ViewHolder(itemView)
}
