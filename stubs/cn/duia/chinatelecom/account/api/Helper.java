// Stand-in for the China Telecom one-tap login SDK's Helper (package-renamed in the app). The app reads
// its static state field (to load the class) and looks its methods up by name; the stand-in has none
// of those methods, so the Telecom pre-auth finds no request parameters and answers not verified.
package cn.duia.chinatelecom.account.api;

public class Helper {
    public static int state = 0;
}
