/*
 * Fills a grid with one numbered cell per question of a single question type and styles each cell
 * by its answer state. A cell's number comes from the shared AnswerCardAdapter cache keyed by
 * titleId; on a miss it is the row offset plus the cell's 1-based position and is written back, so
 * the first rendering of a question fixes its number until the cache is cleared. setQuestionOffset
 * therefore has to be called before the grid first draws its cells. Colors and backgrounds depend
 * on each title's status and on the paperStatus given at construction, where 100 selects a
 * separate style set.
 */
package answercard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 答题卡中一个题型下的题号格子
 */
class AnswerCardGridAdapter(private val context: Context, private val paperStatus: Int) : BaseAdapter() {
    private var titles: List<TitleEntity> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var questionOffset = 0
    private var displayNumber = 0
    /**
     * Throws on an index outside titles.
     */
    override fun getItem(position: Int): TitleEntity {
        return titles[position]
    }

    fun setQuestionOffset(offset: Int) {
        this.questionOffset = offset
    }

    //按题目状态设置题号格子的背景和文字颜色
    fun applyStatusStyle(status: Int, textView: TextView) {
        // Status -1 and 5 give one fixed style each; 1 and 0 differ only when paperStatus is 100;
        // any other status with paperStatus 100 sets nothing, leaving whatever style a reused cell
        // already had.
        when (status) {
            -1 -> {
                if (paperStatus == 100) {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
                } else {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
                }
            }
            1 ->{
                if (paperStatus == 100) {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_02_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                } else {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
                }

            }

            0 -> {
                if (paperStatus == 100) {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_03_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))

                } else {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
                }
            }
            5 -> {
                textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
            }
            else -> {
                if (paperStatus != 100) {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
                }

            }
        }
    }

    /**
     * A null list is ignored and the previous titles stay shown.
     */
    fun setTitles(titles: List<TitleEntity>?) {
        if (titles != null) {
            this.titles = titles
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        Log.e("qbank-position", titles.size.toString())
        return titles.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are the titleId, the same key used for the number cache.
        return titles[position].titleId
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: GridViewHolder
        Log.e("qbank-position", position.toString() + "---" + titles.size)
        // Inflates only when no view is handed back for reuse; the holder kept in the tag lets
        // reused cells skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nqbank_item_answercard_content, parent, false)
            holder = GridViewHolder()
            val numberView = convertView!!.findViewById<TextView>(R.id.qbank_tv_card_gridview_icon)
            holder.numberView = numberView
            convertView.tag = holder
        } else {
            holder = convertView.tag as GridViewHolder
        }
        val cache = AnswerCardAdapter.Companion.cache
        //这里的sheet应该显示什么数字，可以通过一张缓存表进行读取
        val questionId = titles[position].titleId
        val displayNumberFromCache = cache[questionId]
        // A cached 0 counts as a miss. Example: offset 8 and position 2 store and show 11 for that
        // titleId.
        if (displayNumberFromCache == null || displayNumberFromCache == 0) {
            //缓存里面没有题目的位置,就重新添加一个
            val myText = position + 1
            cache[questionId] = questionOffset + myText
            //自身的位置需要加上之前的偏移量
            displayNumber = myText + questionOffset
        } else {
            displayNumber = displayNumberFromCache
        }
        // When paperStatus is not 100, a marked question shows "?" instead of its number; the
        // number is still cached above.
        if (paperStatus != 100 && titles[position].hadMarked == 1) {
            holder.numberView.text = "?"
        } else {
            holder.numberView.text = displayNumber.toString()
        }
        applyStatusStyle(titles[position].status, holder.numberView)
        return convertView
    }

    class GridViewHolder {
        lateinit var numberView: TextView //题号
    }

}
