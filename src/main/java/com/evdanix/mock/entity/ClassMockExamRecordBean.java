package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * The user's record of one class mock exam, as the server sends it (short keys): b the paper id,
 * c the class mock exam id, e the paper state (3 open), g the answer state (0 not started, 2 and 4
 * in progress, 100 handed in), h the user paper id.
 */
public class ClassMockExamRecordBean implements Serializable {

    private String b;
    private int c;
    private int e;
    private int g;
    private String h;

    public String getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public int getE() {
        return e;
    }

    public int getG() {
        return g;
    }

    public String getH() {
        return h;
    }
}
