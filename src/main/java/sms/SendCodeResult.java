package sms;

/** Answer to a send-code request: the phone the code went to (as the server shows it). */
public class SendCodeResult {
    private String phone;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
