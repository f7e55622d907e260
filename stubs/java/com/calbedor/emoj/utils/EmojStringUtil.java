/** Stand-in for the host app's EmojStringUtil (com.calbedor.emoj.utils): turns the face codes in a text (like [微笑]) into emoji characters. */
package com.calbedor.emoj.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmojStringUtil {
    private static final Map<String, String> FACES = new LinkedHashMap<>();

    static {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83E\uDD2D"}, {"[害羞]", "\uD83D\uDE0A"},
                {"[色]", "\uD83D\uDE0D"}, {"[得意]", "\uD83D\uDE0E"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
                {"[发怒]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[疑问]", "\uD83E\uDD14"}, {"[睡]", "\uD83D\uDE34"},
                {"[尴尬]", "\uD83D\uDE05"}, {"[调皮]", "\uD83D\uDE1C"}, {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"},
                {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"}, {"[OK]", "\uD83D\uDC4C"}, {"[鼓掌]", "\uD83D\uDC4F"},
                {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[太阳]", "\u2600\uFE0F"},
                {"[汽车]", "\uD83D\uDE97"}, {"[赞]", "\uD83D\uDC4D"}, {"[哈哈]", "\uD83D\uDE06"}, {"[晕]", "\uD83D\uDE35"}
        };
        for (String[] row : table) {
            FACES.put(row[0], row[1]);
        }
    }

    /** Face code to emoji, in the picker's order. */
    public static Map<String, String> getFaceTable() {
        return Collections.unmodifiableMap(FACES);
    }

    /** text with every known face code replaced by its emoji; unknown bracket text stays as it is. */
    public static CharSequence transhlate(Context context, String text, int lineHeight) {
        if (TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        int start = 0;
        while ((start = indexOf(out, '[', start)) >= 0) {
            int end = indexOf(out, ']', start);
            if (end < 0) {
                break;
            }
            String emoji = FACES.get(out.subSequence(start, end + 1).toString());
            if (emoji != null) {
                out.replace(start, end + 1, emoji);
                start += emoji.length();
            } else {
                start++;
            }
        }
        return out;
    }

    private static int indexOf(CharSequence s, char c, int from) {
        for (int i = from; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
