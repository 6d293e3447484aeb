/*
 * Maps between ids, names and list positions of jobs and their sub-entries for a two-level job
 * picker. A lazily created singleton holds the parsed list. Each lookup first loads it when it is
 * null: it reads a JSON file from app storage and falls back to the bundled "job.json" asset when
 * the file is missing, cannot be parsed or parses to null. The id, name and index lookups scan the
 * list in order and use only the first job that matches.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.entity.SelectorJobEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.AppStorage;

public class JobListManager {


    /**
     * Top-level jobs in file order, each with its own list of sub-entries. It is null until a load
     * succeeds; after that, only a direct load call replaces it.
     */
    private List<SelectorJobEntity> jobList;

    private static volatile JobListManager instance;

    // 私有构造函数
    private JobListManager() {

    }

    /**
     * Double-checked locking: volatile ensures other threads see a fully built instance.
     */
    public static JobListManager getInstance() {
        if (instance == null) {
            synchronized (JobListManager.class) {
                if (instance == null) {
                    instance = new JobListManager();
                }
            }
        }
        return instance;
    }

    private List<SelectorJobEntity> loadJobList() {
        Gson gson = new Gson();
        // Cleared first, so a missing or failing storage file always leads to the asset fallback
        // below.
        jobList = null;
        if (AppStorage.isPathPresent(AppStorage.getJobJsonPath())) {
            try {
                jobList = gson.fromJson(AppStorage.readTextFileByPath(AppStorage.getJobJsonPath(), null),
                        new TypeToken<List<SelectorJobEntity>>() {
                        }.getType());
            } catch (Exception e) {
                Log.e("ReuseCoreApi", "解析getJobListByFile文件出现异常");
                // A storage file that fails to parse is deleted, so later loads go straight to the
                // asset.
                AppStorage.deleteFileByPath(AppStorage.getJobJsonPath());
                jobList = null;
            }
        }
        if (jobList == null) {
            loadJobListFromAssets();
        }
        return jobList;
    }

    public void loadJobListFromAssets() {
        try {
            Gson gson = new Gson();
            // Reads the whole asset into memory and parses it as a list. On failure jobList keeps
            // its value, which is null when this is called from loadJobList.
            InputStream inputStream = ApplicationHolder.getApplication().getAssets().open("job.json");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            String json = new String(bytes, "UTF-8");
            jobList = gson.fromJson(json, new TypeToken<List<SelectorJobEntity>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("LG", "assets解析map文件出现异常");
        }
    }

    /**
     * 通过职业id获取名称
     */
    public String[] getJobNames(int jobId, int jobDataId) {

        // Returns null only if no list could be loaded. Otherwise [0] is the name of the first job
        // with jobId and [1] is the name of its entry with jobDataId. Either stays null when not
        // found, and [1] is null whenever [0] is.
        if (jobList == null) {
            loadJobList();
        }
        if (jobList == null) {
            return null;
        }
        String[] names = new String[2];
        for (SelectorJobEntity selectorJobEntity : jobList) {
            if (selectorJobEntity.getId() == jobId) {
                names[0] = selectorJobEntity.getName();
                for (SelectorJobEntity.JobEntity jobEntity : selectorJobEntity.getDatas()) {
                    if (jobEntity.getId() == jobDataId) {
                        names[1] = jobEntity.getName();
                        return names;
                    }
                }
                return names;
            }
        }

        return names;
    }


    /**
     * 通过职业名称获取id
     */
    public int[] getJobIds(String jobName, String jobDataName) {

        if (jobList == null) {
            loadJobList();
        }
        if (jobList == null) {
            return null;
        }
        // {0, 0} is returned when no name matches. The second slot stays 0 when the job matches
        // but no entry has jobDataName, and only the first job with that name is searched.
        int[] ids = {0, 0};
        for (SelectorJobEntity selectorJobEntity : jobList) {
            if (selectorJobEntity.getName().equals(jobName)) {
                ids[0] = selectorJobEntity.getId();
                for (SelectorJobEntity.JobEntity jobData : selectorJobEntity.getDatas()) {
                    if (jobData.getName().equals(jobDataName)) {
                        ids[1] = jobData.getId();
                        break;
                    }
                }
                break;
            }
        }
        return ids;
    }

    /**
     * 获取指定职业的位置
     */
    public int[] getJobIndexes(int jobId, int jobDataId) {
        // Unlike the other lookups, this never returns null. When the list cannot be loaded or
        // jobId is absent, the result is {0, 0}, which is also the answer for the first entry of
        // the first job.
        int[] index = new int[]{0, 0};
        if (jobList == null) {
            loadJobList();
        }
        if (jobList != null) {
            for (int i = 0; i < jobList.size(); i++) {
                SelectorJobEntity selectorJobEntity = jobList.get(i);
                if (selectorJobEntity.getId() != jobId) {
                    continue;
                }
                index[0] = i;
                List<SelectorJobEntity.JobEntity> jobDataList = selectorJobEntity.getDatas();
                for (int j = 0; j < jobDataList.size(); j++) {
                    if (jobDataList.get(j).getId() == jobDataId) {
                        index[1] = j;
                        break;
                    }
                }
                // The first job that matches jobId decides both indexes. index[1] stays 0 when
                // none of its entries matches jobDataId.
                return index;
            }
        }
        return index;
    }

    /**
     * 获取职业和职业标签的名称列表
     * 用于展示在选择面板
     */
    public List<Object> getJobNameLists() {

        if (jobList == null) {
            loadJobList();
        }
        // Null only when neither the storage file nor the asset yields a list.
        if (jobList == null) {
            return null;
        }
        // The result has two elements: [0] holds all job names and [1] holds a list of name lists,
        // where [1].get(i) has the entry names of job i. This keeps both picker levels
        // index-aligned.
        List<String> jobNamesList = new ArrayList<>();
        List<Object> jobDataNamesList = new ArrayList<>();
        for (SelectorJobEntity selectorJobEntity : jobList) {
            jobNamesList.add(selectorJobEntity.getName());
            List<String> jobDataEntities = new ArrayList<>();
            for (SelectorJobEntity.JobEntity jobData : selectorJobEntity.getDatas()) {
                jobDataEntities.add(jobData.getName());
            }
            jobDataNamesList.add(jobDataEntities);
        }
        List<Object> jobNameAndDataNames = new ArrayList<>();
        jobNameAndDataNames.add(jobNamesList);
        jobNameAndDataNames.add(jobDataNamesList);
        return jobNameAndDataNames;
    }


}
