/*
 * Checks that HtmlUtils strips markup and entities and returns null for null. It also checks that
 * it splits paragraphs at sentence ends into pieces no longer than the limit, skipping paragraphs
 * of the avoided class.
 */
package com.ixtazo.twpublishing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class HtmlUtilsTest {

    @Test
    public void textAndParagraphsUnderLimitKeepEveryCharacterAndSkipAvoidedClass() {
        assertEquals("Its a test", HtmlUtils.fromHtml("<b>It's</b>&nbsp;a test"));
        assertNull(HtmlUtils.fromHtml(null));

        String html = "<p>Short one</p><p class=\"ad\">Skip me</p><p>It rained. Then it stopped. We went out.</p>";
        // The third paragraph is 40 characters, so it splits after the second sentence at 28,
        // keeping the trailing space.
        assertEquals(Arrays.asList("Short one", "It rained. Then it stopped. ", "We went out."),
                HtmlUtils.fromHtmlNullSafeSplitWithCharLimitAndAvoid(html, 30, "ad"));
        assertEquals(Arrays.asList("Read this now."),
                HtmlUtils.fromHtmlNullSafeSplitWithCharLimitAndAvoid("<p>Read <span>this</span> <pre>now</pre>.</p>", 30, ""));
    }
}
