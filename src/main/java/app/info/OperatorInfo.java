/*
 * Holds three parallel slots, cm, cu and ct. Each slot has a prepared HttpInfo, an int status and
 * a message, and the caller fills them in through setters as each request is built and answered.
 */
package app.info;

/**
 * The requests prepared for each carrier (null where the carrier is not configured) and the state of
 * each carrier's answer (status 1 = failed, with its message).
 */
public class OperatorInfo {
    private HttpInfo cm;
    private HttpInfo cu;
    private HttpInfo ct;
    /**
     * Each status stays 0 until it is set. Only 1 carries a stated meaning.
     */
    private int cmStatus;
    private int cuStatus;
    private int ctStatus;
    private String cmMsg;
    private String cuMsg;
    private String ctMsg;

    /**
     * Only the requests have getters. Statuses and messages are read back only through toString.
     */
    public HttpInfo getCm() {
        return cm;
    }

    public void setCm(HttpInfo cm) {
        this.cm = cm;
    }

    public HttpInfo getCu() {
        return cu;
    }

    public void setCu(HttpInfo cu) {
        this.cu = cu;
    }

    public HttpInfo getCt() {
        return ct;
    }

    public void setCt(HttpInfo ct) {
        this.ct = ct;
    }

    public void setCmStatus(int cmStatus) {
        this.cmStatus = cmStatus;
    }

    public void setCuStatus(int cuStatus) {
        this.cuStatus = cuStatus;
    }

    public void setCtStatus(int ctStatus) {
        this.ctStatus = ctStatus;
    }

    public void setCmMsg(String cmMsg) {
        this.cmMsg = cmMsg;
    }

    public void setCuMsg(String cuMsg) {
        this.cuMsg = cuMsg;
    }

    public void setCtMsg(String ctMsg) {
        this.ctMsg = ctMsg;
    }

    @Override
    public String toString() {
        // For each HttpInfo, toString shows only whether it is present, never its body or key.
        // Statuses and messages are printed as stored, including null.
        return "OperatorInfo{cm=" + (cm != null) + ", cu=" + (cu != null) + ", ct=" + (ct != null)
                + ", cmStatus=" + cmStatus + ", cuStatus=" + cuStatus + ", ctStatus=" + ctStatus
                + ", cmMsg=" + cmMsg + ", cuMsg=" + cuMsg + ", ctMsg=" + ctMsg + "}";
    }
}
