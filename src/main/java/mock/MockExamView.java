package mock;

import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;

public interface MockExamView {
    /** 加载PDF缓存记录 */
    MockPdfRecordBean getPdfRecord(int skuId, int mockExamType, int eliteMock);

    /** pdf上传 */
    void uploadPdf(MockPdfUploadEntity entity, String paperName, String skuName);

    /**
     * 提交作业 type 1.普通模拟 2.精英测评 3.教学体验 skuId 科目 classId 班级 paperId 试卷id answer
     * 答案，所有题目直接以  *  隔开，回答后面是图片地址，多个图片以  $  隔开，否则是""或者为空 startTime 作业开始时间 lastTime
     * 作业最后时间，即作业提交时间userName 用户名 grade 作业分数(仅精英测试) status 完成的状态 imageSize
     * 图片张数 lastPic 最后图片地址
     */
    void submitMockPdf(String paperName, String skuName, int type, long skuId, int classId, String paperId,
                       String answer, String picUrl, String startTime, String lastTime, String userName, int status, String grade,
                       String imageSize, int lastPic);

    /** 刷新列表 */
    void refreshList();

    /** true 某个科目上传中 */
    boolean isUploading();

    void clearCache();

    boolean isNetworkAvailable();

    /** 跳转考试界面 */
    void startExam(int sku, int type, String image, int count, String title);

    /**
     * The parameter order differs from submitMockPdf: here mockExamType, score and image details
     * replace type, paperId and answer.
     */
    void submitMockPaper(String paperName, String skuName, int mockExamType, long skuId, int classId, String examTime,
                         String startTime, String lastTime, String userName, int score, String totalNum, String images, int imageCount, int status, int lastPic);

    /** 更新列表进度条 */
    void updateProgress(int progress, int id);

    boolean isWXAppInstalled();

    void saveMockResult(String mockType, int score, int doNum, String startTime, String lastTime);

    void showToast(String message);
}
