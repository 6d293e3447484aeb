/*
 * Checks two string lists for equality by joining each list into one string.
 */
package app.player2

object AnswerComparator {
    /** Compares both answer lists by their concatenated text. */
    fun isSameAnswer(answers: MutableList<String>, useranswers: MutableList<String>): Boolean {
        val strUserAnswer = StringBuilder()
        for (i in answers) {
            strUserAnswer.append(i)
        }
        val strUserSelectResult = StringBuilder()
        for (i in useranswers) {
            strUserSelectResult.append(i)
        }
        // Element borders are lost: ["A","BC"] and ["AB","C"] both join to "ABC" and count as
        // equal, while element order still matters.
        return strUserAnswer.toString() == strUserSelectResult.toString()
    }
}
