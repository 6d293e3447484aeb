/*
 * Holds a list of papers and a list of TerrainEntity cities, with Papers as an inner class
 * carrying each paper's name, counts, difficulty and last-prefixed result fields. Both lists start
 * null and are stored and returned by reference, so changes made through a getter's result show up
 * in this object.
 */
package com.evdanix.qbank.bean.list;

import java.util.List;

public class PapersEntity {

    /**
     * name : 嘉兴
     * id : 65
     * lastAccuracy : -1
     * lastTotleCount : -1
     * lastScore : -1
     * doCountString : 375人做过
     * doCount : 375
     * lastDoStatus : 3
     * difficulty : 0.42
     * lastDoTitleCount : -1
     * lastDoUserPaperId : 8615250
     */

    private List<Papers> papers;
    /**
     * TerrainEntity is not imported, so it lives in this same package.
     */
    private List<TerrainEntity> cities;



    public List<TerrainEntity> getCities() {
        return cities;
    }

    /**
     * Returns the stored list, not a copy; null until setPapers runs.
     */
    public List<Papers> getPapers() {
        return papers;
    }

    public void setCities(List<TerrainEntity> cities) {
        this.cities = cities;
    }

    /**
     * Stores the caller's list reference; null is accepted.
     */
    public void setPapers(List<Papers> papers) {
        this.papers = papers;
    }

    /**
     * Papers is a non-static inner class, so creating one needs an enclosing PapersEntity, as in
     * entity.new Papers(), and each instance holds a reference to that outer object.
     */
    public class Papers{
        private String name;
        private long id;
        /**
         * The sample above shows -1 in lastAccuracy, lastTotleCount, lastScore and
         * lastDoTitleCount, so these take negative values too; they are stored unchecked.
         */
        private double lastAccuracy;
        private double lastTotleCount;
        private double lastScore;
        /**
         * doCountString is set apart from doCount; the sample pairs 375 with its own text, but
         * nothing here keeps them matched.
         */
        private String doCountString;
        private long doCount;
        private int lastDoStatus;
        private double difficulty;
        private double lastDoTitleCount;
        /**
         * A String even though the sample value is numeric.
         */
        private String lastDoUserPaperId;

        public double getDifficulty() {
            return difficulty;
        }

        public long getDoCount() {
            return doCount;
        }

        public String getDoCountString() {
            return doCountString;
        }

        public long getId() {
            return id;
        }

        public double getLastAccuracy() {
            return lastAccuracy;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public double getLastDoTitleCount() {
            return lastDoTitleCount;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        public double getLastScore() {
            return lastScore;
        }

        public double getLastTotleCount() {
            return lastTotleCount;
        }

        public String getName() {
            return name;
        }

        public void setDifficulty(double difficulty) {
            this.difficulty = difficulty;
        }

        public void setDoCount(long doCount) {
            this.doCount = doCount;
        }

        public void setDoCountString(String doCountString) {
            this.doCountString = doCountString;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastAccuracy(double lastAccuracy) {
            this.lastAccuracy = lastAccuracy;
        }

        public void setLastDoStatus(int lastDoStatus) {
            this.lastDoStatus = lastDoStatus;
        }

        public void setLastDoTitleCount(double lastDoTitleCount) {
            this.lastDoTitleCount = lastDoTitleCount;
        }

        public void setLastDoUserPaperId(String lastDoUserPaperId) {
            this.lastDoUserPaperId = lastDoUserPaperId;
        }

        public void setLastScore(double lastScore) {
            this.lastScore = lastScore;
        }

        public void setLastTotleCount(double lastTotleCount) {
            this.lastTotleCount = lastTotleCount;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
