/*
 * Strips HTML markup to plain text, and splits HTML into plain-text paragraphs of bounded length.
 * The splitting method cuts on paragraph tags, drops paragraphs marked with a class to avoid,
 * cleans each piece through fromHtml and regroups long ones by sentence.
 */
package com.ixtazo.twpublishing.utils;

import java.util.ArrayList;

public class HtmlUtils {
    public static final String fromHtml(String html) {
        if (html != null) {
            // Removes every tag, turns &nbsp; into a space and deletes apostrophes. Returns null
            // for null input.
            return html.replaceAll("<[^>]+>","").replaceAll("&nbsp;"," ").replaceAll("'","");
        }
       return null;
    }

    /**
     * avoidClass must not be null. It is used as a raw regex, so "a|b" avoids two classes.
     * Paragraphs whose cleaned text is textLimit or longer are regrouped into chunks under the
     * limit where sentence breaks allow.
     */
    public static final ArrayList<String> fromHtmlNullSafeSplitWithCharLimitAndAvoid(String html, int textLimit, String avoidClass) {
        ArrayList<String> paragraphs = new ArrayList<>();
        if (html != null) {
            if (avoidClass.length() > 0) {
                // Marking the avoided paragraph with "<skip>" makes its text begin with that
                // marker after the split, so the loop drops it.
                html = html.replaceAll("(?i)<p class=.(" + avoidClass + ").>", "<p><skip>");
            }

            // Cuts at every opening or closing p tag, with or without attributes; text outside
            // paragraphs becomes its own piece.
            String paragraphsHtmlArr[] = html.split("(?i)</?p(\\s[^>]*)?>");
            for (String tmpStr : paragraphsHtmlArr) {
                if (!tmpStr.startsWith("<skip>")) {
                    tmpStr = fromHtml(tmpStr);
                    if (tmpStr.length() >= textLimit) {
                        // Splits after a lower-case letter, full stop and space, so every
                        // character stays in its sentence.
                        String sentences[] = tmpStr.split("(?<=[a-z]\\.\\s)");
                        tmpStr = "";
                        for (String sentence : sentences) {
                            // For example, with textLimit 20 and sentences "Hello there. " (13)
                            // and "Bye now." (8), 13 + 8 = 21 >= 20 pushes "Hello there. " first.
                            // A single sentence longer than the limit still goes out whole.
                            if (tmpStr.length() > 0 && tmpStr.length() + sentence.length() >= textLimit) {
                                paragraphs.add(tmpStr);
                                tmpStr = "";
                            }
                            tmpStr += sentence;
                        }
                        if (tmpStr.length() > 0) {
                            paragraphs.add(tmpStr);
                        }
                    } else if (tmpStr.length() > 0) {
                        paragraphs.add(tmpStr);
                    }
                }
            }
        }
        return paragraphs;
    }
}
