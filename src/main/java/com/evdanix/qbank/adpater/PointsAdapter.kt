/*
 * Shows knowledge points as clickable text rows, and each row grows to fill its flexbox line when
 * a FlexboxLayoutManager lays them out. setNewData replaces the whole list and redraws every row.
 * setItemClickListener must run before any row is tapped. Each row's label comes from
 * getPointTitle.
 */
package com.evdanix.qbank.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 知识点适配器
 */
class PointsAdapter(private val context: Context) : RecyclerView.Adapter<PointsAdapter.PointViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    //点数据
    var points: List<TitleEntity.PointsEntity> = ArrayList()
        private set

    //条目点击 事件
    lateinit var onItemClickListener: (TitleEntity.PointsEntity) -> Unit


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder {
        val view = inflater.inflate(R.layout.nqbank_item_analyze_exam_ponit, null)
        return PointViewHolder(view)
    }

    //设置条目点击事件
    fun setItemClickListener(lis: (TitleEntity.PointsEntity) -> Unit) {
        onItemClickListener = lis
    }

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        holder.pointText.setOnClickListener { onItemClickListener.invoke(points[position]) }
        holder.bind(points[position])
    }

    override fun getItemCount(): Int {
        return points.size
    }

    /**
     * 获取知识点
     */
    fun getPointTitle(point: TitleEntity.PointsEntity): String? {
        // Follows the first child down each level and returns the name of the first node that has
        // no children, looking at most three levels down. For example, a point whose first child
        // has no children yields that child's name. A chain deeper than three levels matches no
        // branch and returns the initial empty string.
        var pointName: String? = ""
        if (point.getChildrenPoints() == null || point.getChildrenPoints().isEmpty()) {
            pointName = point.getEpName()
        } else if (point.getChildrenPoints()[0].getChildrenPoints() == null ||
                point.getChildrenPoints()[0].getChildrenPoints().isEmpty()) {
            pointName = point.getChildrenPoints()[0].getEpName()
        } else if (point.getChildrenPoints()[0].getChildrenPoints()[0].getChildrenPoints() == null ||
                point.getChildrenPoints()[0].getChildrenPoints()[0].getChildrenPoints().isEmpty()) {
            pointName = point.getChildrenPoints()[0].getChildrenPoints()[0].getEpName()
        }
        return pointName
    }

    fun setNewData(data: List<TitleEntity.PointsEntity>) {
        points = data
        notifyDataSetChanged()
    }

    inner class PointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pointText: TextView
        private val pointLayout: RelativeLayout = itemView.findViewById(R.id.rl_point)
        fun bind(point: TitleEntity.PointsEntity) {
            pointText.text = getPointTitle(point)
            val params = pointLayout.layoutParams
            // Only flexbox layout params carry flexGrow, so under other layout managers the row
            // keeps its natural width.
            if (params is FlexboxLayoutManager.LayoutParams) {
                params.flexGrow = 1f
            }
        }

        init {
            pointText = itemView.findViewById(R.id.tv_point)
        }
    }

}
