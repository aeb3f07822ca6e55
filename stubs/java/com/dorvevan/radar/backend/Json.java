// Part of the stand-in for the app's backend servers: hand-written JSON output
// with proper string escaping (no JSON library is needed at compile time).
package com.dorvevan.radar.backend;

final class Json {
    private Json() {}

    /** An object from alternating keys and values; values are numbers or strings. */
    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            str(b, String.valueOf(kv[i])).append(':');
            Object v = kv[i + 1];
            if (v instanceof Number) b.append(v);
            else str(b, String.valueOf(v));
        }
        return b.append('}').toString();
    }

    static StringBuilder str(StringBuilder b, String s) {
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format(java.util.Locale.ROOT, "\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"');
    }
}
