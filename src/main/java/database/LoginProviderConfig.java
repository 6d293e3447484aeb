package database;

import android.net.Uri;

/** Authority and content URI of the login provider's user table. */
public class LoginProviderConfig {
    public static final String AUTHORITY = "com.evdanix.qbankapp.appqbank.loginProvider";

    public static final class UsersLogin {
        public static final String TABLE = "usersLogin";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }
}
