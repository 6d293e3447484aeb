package com.evdanix.qbank_transfer

interface SceneConstants {
    /**题库场景码*/
    companion object codes {
        /**
         * Paper types. Codes skip 6, 7, 11, 13 to 15 and 17; the negative ones are the
         * wrong-question and collected lists.
         */
        val homework = 1
        val chapterPractice = 2
        val realExamPaper = 3
        private val dailyPractice = 4
        val mockPaper = 5
        val specialPractice = 8
        val mockContest = 9
        private val pointPractice = 10
        val brushPractice = 12
        private val secretPaper = 16
        val aiHomework = 18
        private val customPractice = 19
        private val questionTypeTraining = 20
        val examPointPractice = 21
        val wrongList = -100
        val collectList = -101

        // The paper sources the answer page is opened with (QbankIntentBuilder): 1 class homework,
        // 9 mock exam, 18 AI homework on exam points, -100 wrong-question list, -101 collected list.
        /** Mock exam paper (AnswerPageNavigator). */
        val mockExamSource = mockContest
        /** AI homework of a learning record (exam points with the class parameters). */
        val aiHomeworkSource = aiHomework
        val homeworkScene = homework
        val examPointScene = aiHomework
        val mockScene = mockContest

        fun homeworkPaperType(): Int = homework

        fun examPointPaperType(): Int = aiHomework

        fun wrongScene(): Int = wrongList

        fun collectScene(): Int = collectList
    }
}
