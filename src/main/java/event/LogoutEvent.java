package event;

/** Posted when the signed-in user is logged out (token no longer valid). */
public class LogoutEvent {
}
