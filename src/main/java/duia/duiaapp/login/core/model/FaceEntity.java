/*
 * Groups four small static holders for face-check results: a single check flag, a check status
 * with a count, a logout check with a count, a code and a status, and a bare count. The outer
 * class has no members of its own. Each nested class exposes public fields and plain accessors,
 * plus a toString that lists those fields.
 */
package duia.duiaapp.login.core.model;

public class FaceEntity {
    //用户人脸信息（1：已上传人脸信息，0：未上传）
    public static class faceCheckSingleEntity {
        public int isCheck;

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        @Override
        public String toString() {
            // The printed prefix is faceCheckEntity, without Single, so log lines show that label.
            return "faceCheckEntity{" +
                    "isCheck=" + isCheck +
                    '}';
        }
    }

    //人脸设备是否校验过人脸（true:校验过,false:没有校验）
    public static class checkFaceEntity {
        //校验次数
        public int checkNum;
        /**
         * This flag and checkNum are set and read independently; neither accessor changes the
         * other.
         */
        public boolean checkStatus;

        public int getCheckNum() {
            return checkNum;
        }

        public boolean isCheckStatus() {
            return checkStatus;
        }

        public void setCheckNum(int checkNum) {
            this.checkNum = checkNum;
        }

        public void setCheckStatus(boolean checkStatus) {
            this.checkStatus = checkStatus;
        }

        @Override
        public String toString() {
            return "checkFaceEntity{" +
                    "checkNum=" + checkNum +
                    ", checkStatus=" + checkStatus +
                    '}';
        }
    }

    /**
     * Adds a String code to the same count and flag that checkFaceEntity holds.
     */
    public static class checkFaceLogoutEntity {
        public int checkNum;
        public String code;
        public boolean checkStatus;

        public int getCheckNum() {
            return checkNum;
        }

        public String getCode() {
            return code;
        }

        public boolean isCheckStatus() {
            return checkStatus;
        }

        public void setCheckNum(int checkNum) {
            this.checkNum = checkNum;
        }

        public void setCheckStatus(boolean checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // Quotes the code string and leaves the numeric and boolean fields unquoted.
            return "checkFaceLogoutEntity{" +
                    "checkNum=" + checkNum +
                    ", code='" + code + '\'' +
                    ", checkStatus=" + checkStatus +
                    '}';
        }
    }

    /**
     * Holds the count alone, with no status flag.
     */
    public static class checkNumEntity {
        //校验次数
        public int checkNum;

        public int getCheckNum() {
            return checkNum;
        }

        public void setCheckNum(int checkNum) {
            this.checkNum = checkNum;
        }

        @Override
        public String toString() {
            return "checkNumEntity{" +
                    "checkNum=" + checkNum +
                    '}';
        }
    }
}
