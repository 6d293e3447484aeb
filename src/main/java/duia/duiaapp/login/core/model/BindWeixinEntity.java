/*
 * Holds the response body of the bind request: a numeric code, a message and an optional nested
 * DataBean. WxBindHelper checks getCode() against 2 and on that path puts getData() into an intent
 * extra.
 */
package duia.duiaapp.login.core.model;

public class BindWeixinEntity {

    /**
     * The value 2 sends WxBindHelper to WeChatBindActivity; any other value is taken as a
     * completed bind.
     */
    public int code;
    public String meg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMeg() {
        return meg;
    }

    public void setMeg(String meg) {
        this.meg = meg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BindWeixinEntity{" +
                "code=" + code +
                ", meg='" + meg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Serializable, so the whole bean can travel as an Intent extra. Its toString supplies the
     * data part of the outer toString.
     */
    public static class DataBean implements java.io.Serializable {

        public String nickName;
        public String account;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "nickName='" + nickName + '\'' +
                    ", account='" + account + '\'' +
                    '}';
        }
    }
}
