/*
 * Serializable holder of one city's name, read through getName.
 */
package app.region;

import java.io.Serializable;

/**
 * 城市（Province 的城市列表项）。
 */
public class City implements Serializable {
    public String name;

    public String getName() {
        return name;
    }
}
