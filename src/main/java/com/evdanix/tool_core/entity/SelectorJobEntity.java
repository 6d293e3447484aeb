/*
 * Holds one job category and its list of jobs as plain getters and setters.
 */
package com.evdanix.tool_core.entity;

import java.util.List;

/** One job category of the job picker, with its jobs ({@link JobEntity}, an inner class). */
public class SelectorJobEntity {
    /**
     * An int, so it reads 0 until set.
     */
    private int id;
    private String name;
    private List<JobEntity> datas;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<JobEntity> getDatas() { return datas; }
    public void setDatas(List<JobEntity> datas) { this.datas = datas; }

    /**
     * A non-static inner class: each JobEntity holds a reference to its enclosing
     * SelectorJobEntity, and code elsewhere must create one with outer.new JobEntity().
     */
    public class JobEntity {
        private int id;
        private String name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
