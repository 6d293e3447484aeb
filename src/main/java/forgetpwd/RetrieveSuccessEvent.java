package forgetpwd;

/** Posted when a forgotten password was reset, so that the login screens can close. */
public class RetrieveSuccessEvent {
}
