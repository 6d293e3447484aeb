/*
 * Builds and maintains the offline-cache summary rows (CacheDownBean), each counting the
 * downloaded items of one category: class videos, class courses and textbooks, video courses, and
 * the downType 2, 3, 4 and 6 record groups. getCacheBeans assembles the whole list from three
 * sources: the in-memory task maps in DuiaDownData, the TextDownBean table queried through
 * greenDAO, and the downloaded-course store behind VideoDownTransferHelper. syncCacheBeans marks
 * one stored record finished and adds it to a list that is already built. saveCacheBeans deletes
 * the records and files behind given rows. getPendingClassBeans, called from getCacheBeans, first
 * promotes pending records whose file path has no CacheManager entry.
 */
package app.classes.download;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import download.CacheManager;
import database.DatabaseManager;
import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the lazily fetched cache manager; the data it summarises lives in
 * DuiaDownData, the TextDownBean table and VideoDownTransferHelper.
 */
public class CacheDownManager implements CacheDownApi {

    /**
     * Set to the CacheManager singleton on first use by getPendingClassBeans, the only method here
     * that reads it; a path with an entry there keeps its record pending.
     */
    private  CacheManager fileCache;
    /**
     * Records one finished file in a row list that is already built: the TextDownBean with the
     * task's file path is set to DownState 1 and saved, then either the first matching row's count
     * goes up by one or a new row is appended. With a null task, or no stored record for the path,
     * the list is returned untouched. The list passed in is changed in place and returned; a null
     * list comes back as a new list only when a row is created.
     */
    @Override
    public List<CacheDownBean> syncCacheBeans(TextDownTaskInfo taskInfo, List<CacheDownBean> listBeans) {
        if (taskInfo==null)
            return listBeans;
        TextDownBeanDao textDownDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        QueryBuilder<TextDownBean> taskQueryBuilder = textDownDao.queryBuilder();
        taskQueryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(taskInfo.getFilePath()));
        TextDownBean textDownEntity=null;
        // Only the first record with this path is updated; other records sharing the path keep
        // their state.
        if (taskQueryBuilder.list()!=null&&taskQueryBuilder.list().size()>0) {
            textDownEntity=taskQueryBuilder.list().get(0);
            // DownState 1 marks the record finished; getCacheBeans and saveCacheBeans only count
            // or delete records in that state.
            textDownEntity.setDownState(1);
            textDownDao.update(textDownEntity);
        }
        if (textDownEntity==null)
            return listBeans;
        boolean isHave=false;
        if (listBeans!=null&&listBeans.size()>0){
           // Matching depends on the record's downType: 1 by classType, 0 by classId, 3 by the
           // skuId of cacheType 4 rows, 4 by skuId, and 2 joins any row with cacheType 3. Only the
           // first match is incremented.
           for (int i=0;i<listBeans.size();i++){
               if (textDownEntity.getDownType()==1){
                   if (textDownEntity.getClassType()==listBeans.get(i).getClassType()){
                       listBeans.get(i).setCountTextbook(listBeans.get(i).getCountTextbook()+1);
                       isHave=true;
                       break;
                   }
               }else if (textDownEntity.getDownType()==0){
                   if (textDownEntity.getClassId()==listBeans.get(i).getClassId()){
                       listBeans.get(i).setCountCourse(listBeans.get(i).getCountCourse()+1);
                       isHave=true;
                       break;
                   }
               }else if (textDownEntity.getDownType()==2){
                   if (listBeans.get(i).getCacheType()==3){
                       listBeans.get(i).setCountCourse(listBeans.get(i).getCountCourse()+1);
                       isHave=true;
                       break;
                   }
               }else if (textDownEntity.getDownType()==3){
                   if (listBeans.get(i).getCacheType()==4&&textDownEntity.getClassId()==listBeans.get(i).getSkuId()){
                       listBeans.get(i).setCountTextbook(listBeans.get(i).getCountTextbook()+1);
                       isHave=true;
                       break;
                   }
               }else if (textDownEntity.getDownType()==4){
                   if (textDownEntity.getSkuId()==listBeans.get(i).getSkuId()){
                       listBeans.get(i).setCountTextbook(listBeans.get(i).getCountTextbook()+1);
                       isHave=true;
                       break;
                   }
               }
           }
        }
        // A new row is built when nothing matched, which includes a null or empty list. Here the
        // kind of row follows taskInfo.getDownType(), while the matching loop read the stored
        // record's downType; an unknown type returns the list without adding anything.
        if (listBeans==null||listBeans.size()<=0||!isHave){
            CacheDownBean cacheDownBean=null;
            if (taskInfo.getDownType()==1){
                cacheDownBean=new CacheDownBean();
                cacheDownBean.setCountTextbook(1);
                cacheDownBean.setClassType(textDownEntity.getClassType());
                cacheDownBean.setItemName(textDownEntity.getClassName());
                cacheDownBean.setItemImg(textDownEntity.getClassImg());
                cacheDownBean.setClassId(textDownEntity.getClassId());
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(textDownEntity.getClassId()+"");
            }else if (taskInfo.getDownType()==0){
                cacheDownBean=new CacheDownBean();
                cacheDownBean.setCountCourse(1);
                cacheDownBean.setClassType(textDownEntity.getClassType());
                cacheDownBean.setItemName(textDownEntity.getClassName());
                cacheDownBean.setItemImg(textDownEntity.getClassImg());
                cacheDownBean.setClassId(textDownEntity.getClassId());
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(textDownEntity.getClassId()+"");
            }else  if (taskInfo.getDownType()==2){
                cacheDownBean=new CacheDownBean();
                cacheDownBean.setCountCourse(1);
                cacheDownBean.setClassType(textDownEntity.getClassType());
                cacheDownBean.setItemName(textDownEntity.getClassName());
                cacheDownBean.setItemImg(textDownEntity.getClassImg());
                cacheDownBean.setClassId(textDownEntity.getClassId());
                cacheDownBean.setCacheType(3);
                cacheDownBean.setItemID(textDownEntity.getClassId()+"");
            }else if (taskInfo.getDownType()==3){
                // Example: a record with classId 42 becomes a cacheType 4 row with itemID "42" and
                // skuId 42, the same shape getCacheBeans builds for downType 3 records, so a later
                // sync for classId 42 increments this row instead.
                cacheDownBean=new CacheDownBean();
                cacheDownBean.setCacheType(4);
                cacheDownBean.setItemID(textDownEntity.getClassId()+"");
                cacheDownBean.setItemName(textDownEntity.getClassName());
                cacheDownBean.setItemImg("");
                cacheDownBean.setCourseId((int) textDownEntity.getCourseId());
                cacheDownBean.setSkuId(textDownEntity.getClassId());
                cacheDownBean.setSkuName(textDownEntity.getClassName());
                cacheDownBean.setCountTextbook(1);
            }else if (taskInfo.getDownType()==4){
                // downType 4 rows are keyed by the record's skuId and get cacheType 5, matching
                // the per-sku rows that getCacheBeans builds for downType 4 records.
                cacheDownBean=new CacheDownBean();
                cacheDownBean.setCacheType(5);
                cacheDownBean.setItemID(textDownEntity.getSkuId().toString());
                cacheDownBean.setItemName(textDownEntity.getSkuName());
                cacheDownBean.setItemImg("");
                cacheDownBean.setCourseId(textDownEntity.getSkuId().intValue());
                cacheDownBean.setSkuId(textDownEntity.getSkuId().intValue());
                cacheDownBean.setSkuName(textDownEntity.getSkuName());
                cacheDownBean.setCountTextbook(1);
            }else {
                return listBeans;
            }
            // A null listBeans is replaced by a new list before the row is added.
            if (listBeans==null){
                listBeans=new ArrayList<>();
            }
            listBeans.add(cacheDownBean);
        }
        return listBeans;
    }

    /**
     * Rebuilds the full summary on each call. Rows come in this order: class and video-course
     * rows, then one downType 2 row, per-classId downType 3 rows, per-sku downType 4 rows and one
     * downType 6 row. Table counts include only DownState 1 records.
     */
    @Override
    public List<CacheDownBean> getCacheBeans() {

        // cacheDownBeans collects rows from in-memory tasks and video courses; cacheClasses
        // collects per-class rows from the table, which are merged in further down.
        List<CacheDownBean> cacheDownBeans = new ArrayList<>();
        List<CacheDownBean> cacheClasses = new ArrayList<>();

        Map<String, List<String>> classTasks = DuiaDownData.getClassTasks();
        Collection<DownTaskEntity> downTasks = DuiaDownData.getDownTasks().values();

        // The class keys only drive the loop; the tasks of each class are found by scanning every
        // task for a case-insensitive classId match.
        if (classTasks != null && downTasks != null) {
            Iterator<Map.Entry<String, List<String>>> iterator = classTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> next = iterator.next();
                String classId = next.getKey();

                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(classId);

                int totalVideoNum = 0;
                Iterator<DownTaskEntity> it = downTasks.iterator();
                while (it.hasNext()) {
                    DownTaskEntity taskBean = it.next();
                    if (classId.equalsIgnoreCase(taskBean.getClassId())) {
                        // Name and image come from the first matching task that supplies them; an
                        // empty value or the literal text "null" counts as missing.
                        if (TextUtils.isEmpty(cacheDownBean.getItemName()) || "null".equalsIgnoreCase(cacheDownBean.getItemName())) {
                            cacheDownBean.setItemName(taskBean.getClassName());
                        }
                        if (TextUtils.isEmpty(cacheDownBean.getItemImg()) || "null".equalsIgnoreCase(cacheDownBean.getItemImg())) {
                            cacheDownBean.setItemImg(taskBean.getClassImg());
                        }

                        //按下载类型和状态统计该班级的视频数
                        if (taskBean.getDownType() == 20 && (taskBean.getStatus() == 12)) {
                            totalVideoNum++;
                        }
                        // The four downType/status pairs counted here (20/12, 10/400, 30/400,
                        // 99/400) are the same pairs DowningClassManager treats as finished and
                        // leaves out.
                        if (taskBean.getDownType() == 10 && (taskBean.getStatus() == 400)) {
                            totalVideoNum++;
                        }
                        if (taskBean.getDownType() == 30 && (taskBean.getStatus() == 400)) {
                            totalVideoNum++;
                        }
                        if (taskBean.getDownType() == 99 && taskBean.getStatus() == 400) {
                            totalVideoNum++;
                        }
                    }
                }
                cacheDownBean.setCountVideo(totalVideoNum);
                // A class gets a row only when the counts in this sum exceed zero; the video count
                // is the only count this loop sets.
                if (cacheDownBean.getCountVideo() + cacheDownBean.getCountTextbook() + cacheDownBean.getCountTextbook() > 0) {
                    cacheDownBeans.add(cacheDownBean);
                }

            }
        }

        //查询文件记录
        TextDownBeanDao textDownDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        // Record types 0, 1 and 5 are grouped per class below; types 2, 3, 4 and 6 get their own
        // rows later.
        List<Integer> downTypeCondition = new ArrayList<>();
        downTypeCondition.add(0);
        downTypeCondition.add(1);
        downTypeCondition.add(5);

        List<TextDownBean> list = textDownDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.eq(1),
                        TextDownBeanDao.Properties.DownType.in(downTypeCondition))
                .build()
                .list();

        //将记录按班级归类
        Map<Integer, List<TextDownBean>> calssBeanMapMap = new HashMap<>();
        // Groups finished records by classId; the first record in each group supplies the class
        // name, image and type.
        for (TextDownBean bean : list) {
            if(calssBeanMapMap.containsKey(bean.getClassId())){
                calssBeanMapMap.get(bean.getClassId()).add(bean);
            }else {

                List<TextDownBean> beans = new ArrayList<>();
                beans.add(bean);

                calssBeanMapMap.put(bean.getClassId(), beans);
            }
        }

        Iterator<Map.Entry<Integer, List<TextDownBean>>> it = calssBeanMapMap.entrySet().iterator();
        while (it.hasNext()){
            CacheDownBean cacheBean = new CacheDownBean();

            Map.Entry<Integer, List<TextDownBean>> entry = it.next();
            List<TextDownBean> taskBeans = entry.getValue();
            TextDownBean beanForBaseInfo = taskBeans.get(0);

            int courseCount = 0;
            int tbCount = 0;
            int tkCount = 0;
            // Example: records for class 7 with downTypes 0, 0 and 5 give countCourse 2, countTk 1
            // and countTextbook 0.
            for (TextDownBean taskBean : taskBeans){
                if(taskBean.getDownType() == 0){
                    //课程数
                    courseCount ++;
                }else if(taskBean.getDownType() == 5){
                    //题库资料
                    tkCount ++;
                }else if(taskBean.getDownType() == 1){
                    //备考资料
                    tbCount ++;
                }
            }

            cacheBean.setCountCourse(courseCount);
            cacheBean.setCountTextbook(tbCount);
            cacheBean.setCountTk(tkCount);
            cacheBean.setItemName(beanForBaseInfo.getClassName());
            cacheBean.setItemImg(beanForBaseInfo.getClassImg());
            cacheBean.setClassType(beanForBaseInfo.getClassType());
            cacheBean.setClassId(entry.getKey());
            cacheBean.setCacheType(1);
            cacheBean.setItemID(entry.getKey() + "");

            cacheClasses.add(cacheBean);
        }

        // The finished-record query above has already run, so records promoted by this call are
        // counted only through the pending rows, not twice.
        List<CacheDownBean> pendListBeans = getPendingClassBeans();
        //合并待处理记录和已缓存记录
        for (int i=0;i<cacheClasses.size();i++){
            CacheDownBean cacheDownBean=cacheClasses.get(i);
            // A pending row's course and textbook counts are added to the class row with the same
            // classId. That pending row is then removed, so the addAll below appends only classes
            // that have no finished records.
            for (int j=0;j<pendListBeans.size();j++){
                if (cacheDownBean.getClassId()==pendListBeans.get(j).getClassId()){
                    cacheDownBean.setCountTextbook(cacheDownBean.getCountTextbook()+pendListBeans.get(j).getCountTextbook());
                    cacheDownBean.setCountCourse(cacheDownBean.getCountCourse()+pendListBeans.get(j).getCountCourse());
                    pendListBeans.remove(j);
                    break;
                }
            }
        }
        cacheClasses.addAll(pendListBeans);

        //已下载的视频课程
        List<DownLoadCourse> downLoadCourses = VideoDownTransferHelper.getInstance().getDownloadedCourseByLG(0);
        // Downloaded video courses become cacheType 2 rows; once a courseId has been seen, later
        // entries with it are skipped.
        if (downLoadCourses != null) {
            List<String> courseList = new ArrayList<>();
            for (DownLoadCourse course : downLoadCourses) {
                CacheDownBean cacheDownBean;
                if (courseList.contains(String.valueOf(course.getCourseId()))) {
                    continue;
                }
                cacheDownBean = new CacheDownBean();
                cacheDownBean.setCacheType(2);
                // A video-course row's itemID is its diccodeId, and that string is what the class
                // merge below compares with class ids.
                cacheDownBean.setItemID(course.getDiccodeId() + "");
                cacheDownBean.setItemName(course.getDiccodeName());
                cacheDownBean.setItemImg(course.getPicpath());
                cacheDownBean.setCourseId(course.getCourseId());
                cacheDownBean.setSkuId(course.getSkuId());

                List<DownLoadVideo> downLoadVideos = VideoDownTransferHelper.getInstance().getCacheVideo(course.getCourseId(),
                        course.getDiccodeId());
                // countVideo is the number of cached videos for this course and diccode pair, or
                // zero when the helper returns null or an empty list.
                cacheDownBean.setCountVideo(CommonUtils2.isListNotEmpty(downLoadVideos) ? downLoadVideos.size() : 0);
                cacheDownBeans.add(cacheDownBean);
                courseList.add(String.valueOf(course.getCourseId()));
            }
        }

        //合并
        for(int i =0;i<cacheDownBeans.size();i++){
            CacheDownBean downBean = cacheDownBeans.get(i);
            for (int j =0;j<cacheClasses.size();j++) {
                // Rows match when their itemID strings are equal, so a class row joins an
                // in-memory class row or a video course whose diccodeId equals the class id. The
                // class row's course and textbook counts replace the row's own while its video
                // count is kept, and the class row is removed so only unmatched classes are
                // appended after the loop.
                if(downBean.getItemID().equals(cacheClasses.get(j).getItemID())){
                    downBean.setCountTextbook(cacheClasses.get(j).getCountTextbook());
                    downBean.setCountCourse(cacheClasses.get(j).getCountCourse());
                    downBean.setClassType(cacheClasses.get(j).getClassType());
                    downBean.setClassId(cacheClasses.get(j).getClassId());
                    cacheClasses.remove(j);
                    break;
                }
            }
        }
        cacheDownBeans.addAll(cacheClasses);

        //模考大赛记录
        List<TextDownBean> listRecord = textDownDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(2),
                        TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        // All finished downType 2 records share one row with itemID "0"; its countCourse is the
        // number of records.
        if(CommonUtils2.isListNotEmpty(listRecord)){
            CacheDownBean cacheBean = new CacheDownBean();
            cacheBean.setCacheType(3);
            cacheBean.setItemID("0");
            cacheBean.setItemName("模考大赛");
            cacheBean.setItemImg("");
            cacheBean.setCourseId(0);
            cacheBean.setSkuId(0);
            cacheBean.setCountCourse(listRecord.size());
            cacheDownBeans.add(cacheBean);
        }

        //查询有多少个sku
        List<TextDownBean> listQuestions = textDownDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(3),
                        TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        // Records are grouped by classId, which becomes the row's skuId; the first record per id
        // supplies the row fields and the second map counts records. Example: three records with
        // classId 12 give one cacheType 4 row with skuId 12 and countTextbook 3.
        Map<Integer, TextDownBean> listQuestionsCount = new HashMap<>();
        Map<Integer, Integer> listSkuCount = new HashMap<>();
        if(CommonUtils2.isListNotEmpty(listQuestions)){
            for (TextDownBean bean : listQuestions) {
                if(!listQuestionsCount.keySet().contains(new Integer(bean.getClassId()))){
                    listQuestionsCount.put(new Integer(bean.getClassId()), bean);
                    listSkuCount.put(new Integer(bean.getClassId()), new Integer(1));
                }else {
                    int sum = listSkuCount.get(new Integer(bean.getClassId()));
                    listSkuCount.put(new Integer(bean.getClassId()), new Integer(sum+1));
                }
            }
        }

        for(TextDownBean taskBean : listQuestionsCount.values()){
            CacheDownBean bean = new CacheDownBean();
            bean.setCacheType(4);
            bean.setItemID("" + (taskBean.getClassId()));
            bean.setItemName(taskBean.getClassName());
            bean.setItemImg("");
            bean.setCourseId((int) taskBean.getCourseId());
            bean.setSkuId(taskBean.getClassId());
            bean.setSkuName(taskBean.getClassName());
            bean.setCountTextbook(listSkuCount.get(new Integer(taskBean.getClassId())));
            cacheDownBeans.add(bean);
        }

        //错题
        List<TextDownBean> listErrors = textDownDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(4),
                        TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        // Same grouping as above, but keyed by the record's skuId as an int; these rows get
        // cacheType 5 and a suffix on the sku name.
        Map<Integer,TextDownBean> listSkuErrors = new HashMap<>();
        Map<Integer, Integer> listErrorsCount = new HashMap<>();
        if(CommonUtils2.isListNotEmpty(listErrors)){
            for (TextDownBean bean : listErrors) {
                if(!listSkuErrors.keySet().contains(bean.getSkuId().intValue())){
                    listSkuErrors.put(bean.getSkuId().intValue(), bean);
                    listErrorsCount.put(bean.getSkuId().intValue(), new Integer(1));
                }else {
                    int sum = listErrorsCount.get(bean.getSkuId().intValue());
                    listErrorsCount.put(bean.getSkuId().intValue(), new Integer(sum+1));
                }
            }
        }

        for(TextDownBean taskBean : listSkuErrors.values()){
            CacheDownBean bean = new CacheDownBean();
            bean.setCacheType(5);
            bean.setItemID("" + taskBean.getSkuId());
            bean.setItemName(taskBean.getSkuName() + " 错题下载");
            bean.setItemImg("");
            bean.setSkuId(taskBean.getSkuId().intValue());
            bean.setSkuName(taskBean.getSkuName());
            bean.setCountTextbook(listErrorsCount.get(taskBean.getSkuId().intValue()));
            cacheDownBeans.add(bean);
        }

        List<TextDownBean> listSchedule = textDownDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(6),
                        TextDownBeanDao.Properties.DownState.eq(1))
                .build()
                .list();
        // One shared cacheType 6 row counts all finished downType 6 records, like the downType 2
        // row above.
        if(CommonUtils2.isListNotEmpty(listSchedule)){
            CacheDownBean cacheBean = new CacheDownBean();
            cacheBean.setCacheType(6);
            cacheBean.setItemID("0");
            cacheBean.setItemName("名师有约");
            cacheBean.setItemImg("");
            cacheBean.setCourseId(0);
            cacheBean.setSkuId(0);
            cacheBean.setCountCourse(listSchedule.size());
            cacheDownBeans.add(cacheBean);
        }
        return cacheDownBeans;
    }

    /**
     * Deletes, for each given row, the finished records of that row's category along with the file
     * at each record's path and the file at FileUtil.getCachePath of that path. A null or empty
     * list does nothing, and a row whose cacheType is not 1 to 6 deletes nothing.
     */
    @Override
    public void saveCacheBeans(List<CacheDownBean> classBeans) {
        if (classBeans != null && classBeans.size() > 0) {
            TextDownBeanDao fileDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            for (CacheDownBean classBean : classBeans) {
                List<TextDownBean> textDownBeans = null;
                // Class and video-course rows delete, by classId, every finished record except
                // downTypes 2 and 3, which belong to their own categories. A video-course row has
                // a classId only if getCacheBeans merged a class row into it.
                if (classBean.getCacheType() == 1 || classBean.getCacheType() == 2) {
                    QueryBuilder<TextDownBean> qb = fileDownBeanDao.queryBuilder()
                            .where(TextDownBeanDao.Properties.ClassId.eq(classBean.getClassId()),
                                    TextDownBeanDao.Properties.DownState.eq(1),
                                    TextDownBeanDao.Properties.DownType.notEq(2),
                                    TextDownBeanDao.Properties.DownType.notEq(3));
                    textDownBeans = qb.build().list();
                }else if(classBean.getCacheType() == 3){
                    //查询模考大赛记录
                    QueryBuilder<TextDownBean> qb =
                            fileDownBeanDao.queryBuilder()
                            .where(TextDownBeanDao.Properties.DownState.eq(1),
                                TextDownBeanDao.Properties.DownType.eq(2));

                    textDownBeans = qb.build().list();
                }else if(classBean.getCacheType() == 4){
                    //查询对应sku的记录
                    QueryBuilder<TextDownBean> qb =
                            fileDownBeanDao.queryBuilder().where(
                                    TextDownBeanDao.Properties.ClassId.eq(classBean.getSkuId()),
                                    TextDownBeanDao.Properties.DownState.eq(1),
                                    TextDownBeanDao.Properties.DownType.eq(3));
                    // For cacheType 4 the row's skuId is compared with the record's classId,
                    // because getCacheBeans copies the classId of downType 3 records into skuId.
                    textDownBeans = qb.build().list();
                }else if(classBean.getCacheType() == 5){
                    //查询错题下载记录
                    QueryBuilder<TextDownBean> qb = fileDownBeanDao.queryBuilder()
                            .where(TextDownBeanDao.Properties.SkuId
                                            .eq(classBean.getSkuId()),
                                    TextDownBeanDao.Properties.DownState.eq(1),
                                    TextDownBeanDao.Properties.DownType.eq(4));
                    textDownBeans = qb.build().list();
                }else if(classBean.getCacheType() == 6){
                    //查询名师有约记录
                    QueryBuilder<TextDownBean> qb = fileDownBeanDao.queryBuilder()
                            .where( TextDownBeanDao.Properties.DownState.eq(1),
                                    TextDownBeanDao.Properties.DownType.eq(6));
                    textDownBeans = qb.build().list();
                }

                //删除
                if(textDownBeans != null && textDownBeans.size() > 0){
                    // Each record is deleted from the table first, then its downloaded file and
                    // its derived cache file.
                    for (TextDownBean bean : textDownBeans) {
                        fileDownBeanDao.delete(bean);
                        AppStorage.deleteFileByPath(bean.getFilePath());
                        AppStorage.deleteFileByPath(FileUtil.getCachePath(bean.getFilePath()));
                    }
                }
            }
        }
    }

    /**
     * Lists the finished in-memory tasks of one class: status 400 or 12, with any downType. They
     * are sorted by chapter order and then by course order. classId must not be null, since equals
     * is called on it. The result is empty when the class map or the task collection is empty.
     */
    @Override
    public List<ClassDownedBean> getDownedClasses(String classId) {
        List<ClassDownedBean> downedBeans = new ArrayList<>();

        // 根据classID查询
        Map<String, List<String>> classTasks = DuiaDownData.getClassTasks();
        Collection<DownTaskEntity> downTasks = DuiaDownData.getDownTasks().values();

        if (classTasks != null && !classTasks.isEmpty()) {
            if (downTasks != null && !downTasks.isEmpty()) {
                for (DownTaskEntity task : downTasks) {
                    if (task != null && classId.equals(task.getClassId())) {
                        if(task.getStatus() == 400 || task.getStatus() == 12){
                            ClassDownedBean bean = new ClassDownedBean();
                            bean.setDownType(task.getDownType());
                            bean.setChapterName(task.getChapterName());
                            bean.setChapterOrder(task.getChapterOrder());
                            bean.setCourseName(task.getCourseName());
                            bean.setCourseOrder(task.getCourseOrder());
                            bean.setClassArg1(task.getClassArg1());
                            bean.setFileName(task.getFileName());
                            bean.setFilePath(task.getFilePath());
                            bean.setDownUrl(task.getDownUrl());
                            bean.setStatus(task.getStatus());
                            bean.setVideo_length(task.getVideoLength());
                            bean.setVideo_playertype(task.getVideoPlayerType());
                            downedBeans.add(bean);

                        }
                    }
                }

                //排序
                Collections.sort(downedBeans, new Comparator<ClassDownedBean>() {
                    // The annotation only silences Android lint's NewApi check on this comparator.
                    @SuppressLint("NewApi")
                    @Override
                    public int compare(ClassDownedBean lhs, ClassDownedBean rhs) {
                        int leftValue = 0;
                        int rightValue = 0;
                        // Items in the same chapter are ordered by course order, all others by
                        // chapter order. Example: (chapter 1, course 3), (1, 1), (0, 5) sort to
                        // (0, 5), (1, 1), (1, 3).
                        if(lhs.getChapterOrder() == rhs.getChapterOrder()){
                            leftValue = lhs.getCourseOrder();
                            rightValue = rhs.getCourseOrder();
                        }else {
                            leftValue = lhs.getChapterOrder();
                            rightValue = rhs.getChapterOrder();
                        }
                        return Integer.compare(leftValue, rightValue);
                    }
                });

            }
        }
        return downedBeans;
    }
    /**
     * 将不在缓存任务中的待处理记录标记为已下载，并按班级统计
     */
    public List<CacheDownBean> getPendingClassBeans() {
        List<CacheDownBean> cacheBeans = new ArrayList<>();
        if (fileCache == null) {
            fileCache = CacheManager.getInstance();
        }

        // Visits once each distinct class id that has at least one pending (DOWN_STATE 0) record,
        // whatever that record's type.
        Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery("select DISTINCT CLASS_ID FROM TEXT_DOWN_BEAN where DOWN_STATE = 0", null);
        // count is shared by the course pass and the textbook pass and reset to zero after any
        // pass that found something, so each pass starts from zero.
        int count=0;
        TextDownBeanDao textDao=null;
        while (cursor.moveToNext()) {
            int classId = cursor.getInt(cursor.getColumnIndex("CLASS_ID"));

            if (textDao==null){
                textDao=DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            }
            int classType=0;
            QueryBuilder<TextDownBean> taskQueryBuilder = textDao.queryBuilder();
            taskQueryBuilder.where(TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.DownState.eq(0),
                    TextDownBeanDao.Properties.DownType.eq(0));
            List<TextDownBean> taskBeans = taskQueryBuilder.list();
            CacheDownBean cacheDownBean=null;
            if (taskQueryBuilder.list()!=null&&taskQueryBuilder.list().size()>0) {
                int totalSize = taskQueryBuilder.list().size();
                for (int i=0;i<totalSize;i++){
                    // A record whose file path still has a CacheManager entry stays pending; any
                    // other record is set to DownState 1, saved and counted.
                    if (fileCache.getCacheByPath(taskBeans.get(i).getFilePath())!=null){
                    }else {
                        taskBeans.get(i).setDownState(1);
                        textDao.update(taskBeans.get(i));
                        count++;
                    }
                }
                // A course row is created only when at least one course record was promoted.
                if (count>0){
                    cacheDownBean = new CacheDownBean();
                    cacheDownBean.setCountCourse(count);
                    cacheDownBean.setItemName(taskBeans.get(0).getClassName());
                    cacheDownBean.setItemImg(taskBeans.get(0).getClassImg());
                    count=0;
                }
            }
            QueryBuilder<TextDownBean> qtype = textDao.queryBuilder();
            qtype.where(TextDownBeanDao.Properties.ClassId.eq(classId));
            if (qtype.list()!=null&&qtype.list().size()>0){
                // The class type comes from the first record of this class in any state; textbooks
                // are then selected by that class type, not by class id.
                classType=qtype.list().get(0).getClassType();
                QueryBuilder<TextDownBean> queryBuilder = textDao.queryBuilder();
                queryBuilder.where(TextDownBeanDao.Properties.Classtype.eq(classType),TextDownBeanDao.Properties.DownState.eq(0),
                        TextDownBeanDao.Properties.DownType.eq(1));
                  List<TextDownBean> list=queryBuilder.list();
                // Promoted textbooks leave the pending state, so a textbook shared by several
                // classes of one type is counted only under the first of them the cursor reaches.
                if (list!=null&&list.size()>0){
                    for (int i=0;i<list.size();i++){
                        if (fileCache.getCacheByPath(list.get(i).getFilePath())!=null){
                        }else {
                            list.get(i).setDownState(1);
                            textDao.update(list.get(i));
                            count++;
                        }
                    }
                    if (count>0){
                        // When both courses and textbooks were promoted, the textbook count is
                        // added to the course row.
                        if (cacheDownBean==null){
                            cacheDownBean = new CacheDownBean();
                        }
                        cacheDownBean.setCountTextbook(count);
                        cacheDownBean.setItemName(list.get(0).getClassName());
                        cacheDownBean.setItemImg(list.get(0).getClassImg());
                        count=0;
                    }
                }
            }
            // The cursor is closed after the last class is read.
            if (cacheDownBean!=null){
                // Rows get cacheType 1 and the class id as itemID, the same keys getCacheBeans
                // uses to merge them into class rows by classId.
                cacheDownBean.setClassType(classType);
                cacheDownBean.setClassId(classId);//设置classid
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(classId + "");
                cacheBeans.add(cacheDownBean);
            }

        }
        cursor.close();
        return cacheBeans;
    }
}
