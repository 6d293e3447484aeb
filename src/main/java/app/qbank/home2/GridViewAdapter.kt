/*
 * Adapts one page of the home module list to a grid, so several grids can share one list split
 * into pages of pageSize items. Each position is offset by curIndex times pageSize to find its
 * entry. getView binds the icon, name and badge, and it reuses recycled views through a ViewHolder
 * stored in the view's tag. For code 20 the badge is a recommend image when QbankServerConfig
 * enables the app. Otherwise it is the VIP badge, shown for entries whose isVip is 2.
 */
package app.qbank.home2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank_transfer.QbankServerConfig

class GridViewAdapter(context: Context, private var mData: ArrayList<HomeModelInfoEntity>, private var curIndex: Int, private var pageSize: Int) : BaseAdapter() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The last page holds the remainder: with 10 items and pageSize 8, page 0 gets 8 items and
     * page 1 gets 10 - 8 = 2.
     */
    override fun getCount() = if (mData.size > (curIndex + 1) * pageSize) pageSize else mData.size - curIndex * pageSize

    override fun getItem(position: Int): Any = mData[position + curIndex * pageSize]

    override fun getItemId(position: Int) = (position + curIndex * pageSize).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder?
        val conView: View
        if (convertView == null) {
            conView = inflater.inflate(R.layout.nqbank_home_item_gridview, parent, false)
            holder = ViewHolder()
            holder.tv = conView.findViewById(R.id.qbank_gv_tv)
            holder.vip = conView.findViewById(R.id.qbank_gv_vip)
            // The layout's own badge drawable is saved so it can be restored after the recommend
            // image has replaced it.
            holder.vipBadge = holder.vip.drawable
            holder.iv = conView.findViewById(R.id.qbank_gv_iv)
            conView.tag = holder
        } else {
            conView = convertView
            holder = convertView.tag as ViewHolder
        }


        bindIcon(holder.iv, mData[position + curIndex * pageSize].code)
        holder.tv.text = mData[position + curIndex * pageSize].modelName
        val context = inflater.context!!
        val qbankServiceConfig = QbankServerConfig.getInstance(context)
        if (qbankServiceConfig.isDuiaQbankAppEnabled()){
            if(20 == mData[position + curIndex * pageSize].code){
                holder.vip.visibility = View.VISIBLE
                holder.vip.setImageResource(R.drawable.nqbank_home_gvp_tuijian)
                // Returning early skips the VIP rule, so this entry shows the recommend image
                // whatever its isVip value.
                return conView
            }
        }

        // A recycled view may still hold the recommend image, so the saved badge is put back
        // before its visibility is decided.
        holder.vip.setImageDrawable(holder.vipBadge)
        holder.vip.visibility = if (mData[position + curIndex * pageSize].isVip == 2) View.VISIBLE else View.GONE
        return conView
    }

    class ViewHolder {
        lateinit var tv: TextView
        lateinit var iv: ImageView
        lateinit var vip: ImageView
        var vipBadge: Drawable? = null
    }


    // Sets the module icon for the given code; unknown codes clear the image.
    fun bindIcon(iv: ImageView,code: Int){
       // An unknown code maps to 0, so a recycled view drops the icon from its previous item.
       val id: Int = when(code){
            1 -> R.drawable.nqbank_home_gvp_khlx
            2 -> R.drawable.nqbank_home_gvp_zjcs
            3 -> R.drawable.nqbank_home_gvp_lszt
            5 -> R.drawable.nqbank_home_gvp_nbyt
            8 -> R.drawable.nqbank_home_gvp_zxlx
            12 -> R.drawable.nqbank_home_gvp_kslx
            20 -> R.drawable.nqbank_home_gvp_txjx
            21 -> R.drawable.nqbank_home_gvp_kdlx
            else -> 0
        }
        iv.setImageResource(id)
    }
}
