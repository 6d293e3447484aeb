/*
 * Collects the finished downloads of one class from the shared task tables in DuiaDownData. Each
 * matching DownTaskEntity is copied field by field into a new ClassDownedBean, and the list is
 * then sorted by chapter and course. If either the class-task map or the download-task collection
 * is null or empty, no task is scanned and an empty list is returned. Nothing is cached, so each
 * call reads the tables as they are at that moment.
 */
package app.classes.download;

import android.text.TextUtils;

import app.util.CommonUtils2;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DownedClassLoader implements DownedClassSource {
    @Override
    public List<ClassDownedBean> getDownedClasses(String classId) {
        List<ClassDownedBean> list = new ArrayList<>();
        Map<String, List<String>> mapClass = DuiaDownData.getClassTasks();
        // A null task map becomes a null collection, so the guard below skips the scan instead of
        // throwing.
        Collection<DownTaskEntity> values = DuiaDownData.getDownTasks() == null ? null : DuiaDownData.getDownTasks().values();

        if (mapClass != null && !mapClass.isEmpty() && values != null && !values.isEmpty()) {
            for (DownTaskEntity entity : values) {
                // classId must be non-null or this call throws. Only status 400 or 12 counts as
                // downloaded; tasks with any other status are left out.
                if (entity != null && classId.equals(entity.getClassId()) && (entity.getStatus() == 400 || entity.getStatus() == 12)) {//已下载的
                    ClassDownedBean classDownload = new ClassDownedBean();
                    if (!TextUtils.isEmpty(entity.getSkuId())) {
                        // A non-numeric sku id makes parseInt throw, while a null or empty one
                        // leaves the bean's sku id at its default.
                        classDownload.setSkuId(Integer.parseInt(entity.getSkuId()));
                    }
                    classDownload.setSkuName(entity.getSkuName());
                    classDownload.setClassID(entity.getClassId());
                    classDownload.setClassName(entity.getClassName());
                    classDownload.setClassArg1(entity.getClassArg1());
                    classDownload.setRoomId(entity.getRoomId());
                    classDownload.setVideoId(entity.getVideoId());
                    classDownload.setDownType(entity.getDownType());
                    classDownload.setStatus(entity.getStatus());

                    classDownload.setChapterId(entity.getChapterId());
                    classDownload.setChapterName(entity.getChapterName());
                    classDownload.setChapterOrder(entity.getChapterOrder());

                    classDownload.setCourseId(entity.getCourseId());
                    classDownload.setCourseName(entity.getCourseName());
                    classDownload.setCourseOrder(entity.getCourseOrder());

                    classDownload.setFileName(entity.getFileName());
                    classDownload.setFilePath(entity.getFilePath());
                    classDownload.setDownUrl(entity.getDownUrl());
                    classDownload.setVideo_length(entity.getVideoLength());
                    classDownload.setVideo_playertype(entity.getVideoPlayerType());
                    classDownload.setTeacherName(entity.getTeacherName());
                    classDownload.setGroupId(String.valueOf(entity.getGroupId()));
                    // Custom JSON is copied only when isValidString accepts it; otherwise the bean
                    // keeps its default.
                    if (CommonUtils2.isValidString(entity.getCustomJson())) {
                        classDownload.setCustomJson(entity.getCustomJson());
                    }
                    list.add(classDownload);
                }
            }
            //排序
            Collections.sort(list, new Comparator<ClassDownedBean>() {
                @Override
                public int compare(ClassDownedBean lhs, ClassDownedBean rhs) {
                    long l = lhs.getChapterId();
                    long r = rhs.getChapterId();
                    // leftA starts as the left chapter id and is replaced by the tie-break key
                    // when both chapter ids match.
                    long leftA = lhs.getChapterId();
                    long rightA;
                    // Different chapters are ordered by chapter id, so chapter 3 sorts before 5.
                    // Within one chapter, id 0 (no chapter) orders by course id; otherwise it
                    // orders by course order, so orders 1 and 4 give 1 first.
                    if (l == r) {
                        if (leftA == 0) {//没有章节
                            leftA = lhs.getCourseId();
                            rightA = rhs.getCourseId();
                        } else {//有章节
                            leftA = lhs.getCourseOrder();
                            rightA = rhs.getCourseOrder();
                        }
                    } else {
                        rightA = rhs.getChapterId();
                    }
                    return Long.compare(leftA, rightA);
                }
            });
        }
        return list;
    }
}
