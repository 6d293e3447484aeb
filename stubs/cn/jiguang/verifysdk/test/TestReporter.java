// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.test.TestReporter): reports SDK test events to the log.
package cn.jiguang.verifysdk.test;

import cn.jiguang.verifysdk.util.Logger2;

public class TestReporter {

    public static void report(int code, String msg) {
        Logger2.debug("TestReporter", code + " " + msg);
    }
}
