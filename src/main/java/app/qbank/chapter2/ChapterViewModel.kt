/*
 * Loads test chapters for a subject and publishes them to one of two LiveData holders, chosen by
 * mode. The repository reports through a single callback, and its response code drives both the
 * loading UI from BaseViewModel and the value that is published.
 */
package app.qbank.chapter2

import androidx.lifecycle.MutableLiveData
import app.qbank.chapter.TestChapterLoader
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.chapter.TestChapterEntity

class ChapterViewModel : BaseViewModel() {

    private val repository = TestChapterLoader()
    private val chapterLiveData = MutableLiveData<ArrayList<TestChapterEntity>>()
    private val practiceChapterLiveData = MutableLiveData<ArrayList<TestChapterEntity>>()

    fun getChapterLiveData(): MutableLiveData<ArrayList<TestChapterEntity>> {
        return chapterLiveData
    }

    fun getPracticeChapterLiveData(): MutableLiveData<ArrayList<TestChapterEntity>> {
        return practiceChapterLiveData
    }

    fun loadChapters(subId: Long, chapterId: Long, mode: Int) {
        val params = HashMap<String, Any?>()
        params["subId"] = subId
        // A chapterId of zero or less leaves the key out, so loadChapters(7, 0, 1) sends only
        // subId.
        if (chapterId > 0) {
            params["chapterId"] = chapterId
        }
        repository.loadChapters(params, object : ResultCallback<ArrayList<TestChapterEntity>>() {
            override fun onResult(response: ApiResponse<ArrayList<TestChapterEntity>>?) {
                // 2: loading, 0: failed, 1: succeeded
                when (response?.code) {
                    2 -> {
                        showCancelableLoading()
                    }
                    0 -> {
                        hideLoading()
                        // Failure reaches observers of the chapter list as a null value, and the
                        // practice list is left unchanged.
                        getChapterLiveData().value = null
                    }
                    1 -> {
                        hideLoading()
                        // A mode other than 1 or 2 hides loading but publishes nothing, and a null
                        // response or an unknown code matches no branch at all.
                        when (mode) {
                            1 -> getChapterLiveData().value = response?.data//章节练习
                            2 -> getPracticeChapterLiveData().value = response?.data//技能特训练
                            else -> return
                        }
                    }
                }
            }
        })
    }
}
