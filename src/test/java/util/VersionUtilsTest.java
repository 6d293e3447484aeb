package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The version comparison the update prompt rests on (OnlineUpdateAgent.shouldUpdate): numeric
 * parts compare one by one, a missing part counts as 0, a build suffix does not make a version newer.
 */
public class VersionUtilsTest {

    @Test
    public void numericPartsCompareInOrder() {
        assertTrue(VersionUtils.isNewer("9.9.0", "1.0.0"));
        assertTrue(VersionUtils.isNewer("4.10.1", "4.9"));
        assertFalse(VersionUtils.isNewer("4.9", "4.10.1"));
        assertFalse(VersionUtils.isNewer("1.0", "1.0.0"));
        assertFalse(VersionUtils.isNewer("9.9.0Beta1", "9.9.0"));
        assertFalse(VersionUtils.isNewer("", "1.0.0"));
        assertTrue(VersionUtils.isNewer("1.0.1", ""));
    }
}
