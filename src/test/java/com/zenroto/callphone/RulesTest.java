/*
 * Checks of StringUtils, JsonParser and FucUtil with worked inputs. They run under Robolectric,
 * which provides org.json and the application context that the asset read needs.
 */
package com.zenroto.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenroto.common.FucUtil;
import com.zenroto.common.JsonParser;
import com.zenroto.common.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the voice jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void phoneAndEmptyChecks() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty("张三"));

        assertTrue(StringUtils.isCellPhone("13800138000"));
        // Ten digits, then a leading 2: each breaks the rule of a leading 1 followed by ten more
        // digits.
        assertFalse(StringUtils.isCellPhone("1380013800"));
        assertFalse(StringUtils.isCellPhone("23800138000"));
        assertTrue(StringUtils.isMobileNo("13800138000"));
        assertFalse(StringUtils.isMobileNo("010-88886666"));

        assertTrue(StringUtils.isFixedPhone("010-88886666"));
        // A four-digit area code with no dash passes: 0755 followed by eight digits.
        assertTrue(StringUtils.isFixedPhone("075588886666"));
        assertFalse(StringUtils.isFixedPhone("88886666"));

        assertTrue(StringUtils.isPhone("10086"));
        // Two digits fall below the three-digit minimum, and Chinese characters are not matched by
        // \d.
        assertFalse(StringUtils.isPhone("12"));
        assertFalse(StringUtils.isPhone("张三"));
    }

    @Test
    public void recognitionResultWordsAreJoinedInOrder() {
        assertEquals("张三", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"张\"}]},{\"cw\":[{\"w\":\"三\"}]}]}"));
        // The second entry has no candidates, so its exception is caught and the first word is
        // kept.
        assertEquals("张", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"张\"}]},{\"cw\":[]}]}"));
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    @Test
    public void readFileGivesEmptyTextForAMissingAsset() {
        // The IOException for a missing asset is caught and yields an empty string.
        assertEquals("", FucUtil.readFile(Device.app(), "missing", "utf-8"));
    }
}
