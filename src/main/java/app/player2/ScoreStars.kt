package app.player2

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.qbank.points.PointsAdapter
import app.qbank.points.SecondLevelPointsAdapter
import app.qbank.points.TestingPointsAdapter
import com.evdanix.qbank.R

class ScoreStars {
    companion object ScoreStarsHelper {
        /** Formats a percentage; values just above 0 or below 100 never show as 0 or 100. */
        fun formatScore(score: Double): String {
            return when {
                // Exact 0 and 100 keep their value, while 0.4 shows as "1" and 99.2 shows as "99".
                score == 0.0 -> "0"
                (score > 0) && (score < 1.5) -> "1"
                (score >= 1.5) && (score < 98.5) -> Math.round(score).toString()
                (score >= 98.5) && (score < 100) -> "99"
                // A negative value, a value above 100 or NaN gives an empty string.
                score == 100.0 -> "100"
                else -> ""
            }
        }

        /** Lights the first starNum stars and clears the others; 0 resets all five. */
        fun setStarImages(starNum: Int, holder: RecyclerView.ViewHolder) {
            var stars: MutableList<ImageView> = mutableListOf()
            // An unknown holder type leaves the stars unchanged.
            when (holder) {
                is PointsAdapter.PointsViewHolder -> stars = mutableListOf(
                    holder.star1,
                    holder.star2,
                    holder.star3,
                    holder.star4,
                    holder.star5
                )
                is SecondLevelPointsAdapter.PointsViewHolder -> stars = mutableListOf(
                    holder.star1,
                    holder.star2,
                    holder.star3,
                    holder.star4,
                    holder.star5
                )
                is TestingPointsAdapter.PointsViewHolder -> stars = mutableListOf(
                    holder.star1,
                    holder.star2,
                    holder.star3,
                    holder.star4,
                    holder.star5
                )
                else -> return
            }
            // Values above 0 light the first starNum stars and clear the rest, so a recycled row
            // shows no stars of the point it showed before; numbers outside 0..5 do nothing.
            when (starNum) {
                0 -> {
                    for (i in stars)
                        i.setImageResource(R.drawable.nqbank_points_item_star_nor)
                }
                in 1..5 -> {
                    for (i in 0 until 5)
                        stars[i].setImageResource(if (i < starNum) R.drawable.nqbank_points_item_star_sel else R.drawable.nqbank_points_item_star_nor)
                }
            }
        }
    }
}
