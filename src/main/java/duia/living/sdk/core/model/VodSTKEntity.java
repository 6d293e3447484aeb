/*
 * Holds a set of practice items: a hasPractice flag, a count, a pageIndex and the list of Practice
 * entries. Each Practice has an id, a numeric time, a publish time kept as a string, an int type
 * and a list of options. Each Option records an index, an isCorrect flag held as an int, and a
 * numPerson count. No field carries @SerializedName, so a Gson reader would match JSON keys to the
 * Java field names as written. The toString methods chain downward: the entity prints its list,
 * the list prints each Practice, and each Practice prints its Options.
 */
package duia.living.sdk.core.model;

import java.io.Serializable;
import java.util.List;

public class VodSTKEntity implements Serializable {
    private boolean hasPractice;
    private int count;
    private int pageIndex;
    /**
     * Null until set or decoded; toString then prints practices=null.
     */
    private List<Practice> practices;

    public int getCount() {
        return count;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<Practice> getPractices() {
        return practices;
    }

    public boolean isHasPractice() {
        return hasPractice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasPractice(boolean hasPractice) {
        this.hasPractice = hasPractice;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPractices(List<Practice> practices) {
        this.practices = practices;
    }

    @Override
    public String toString() {
        return "VodSTKEntity{" +
                "hasPractice=" + hasPractice +
                ", count=" + count +
                ", pageIndex=" + pageIndex +
                ", practices=" + practices +
                '}';
    }

    /**
     * An inner class, not a static one, so a new instance outside this class needs an enclosing
     * VodSTKEntity.
     */
    public  class Practice implements Serializable {
        private String id;
        private long time;
        private String publishTime;
        private int type;
        /**
         * Option here resolves to VodSTKEntity.Option declared below, not LivingTitle.Option,
         * because the member class in scope wins over the other nested type.
         */
        private List<Option> options;

        public String getId() {
            return id;
        }

        public List<Option> getOptions() {
            return options;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Practice{" +
                    "id='" + id + '\'' +
                    ", time=" + time +
                    ", publishTime='" + publishTime + '\'' +
                    ", type=" + type +
                    ", options=" + options +
                    '}';
        }
    }

    public  class Option implements Serializable {
        private int index;
        /**
         * An int rather than a boolean; this class does not interpret its values.
         */
        private int isCorrect;
        private int numPerson;

        public int getIndex() {
            return index;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public int getNumPerson() {
            return numPerson;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        public void setNumPerson(int numPerson) {
            this.numPerson = numPerson;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "index=" + index +
                    ", isCorrect=" + isCorrect +
                    ", numPerson=" + numPerson +
                    '}';
        }
    }
}
