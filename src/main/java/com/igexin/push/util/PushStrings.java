/*
 * Holds shared string values as public static fields, built by joining fragments from
 * H1e40f260._se_v1. PathStrings and TagStrings each append a fragment to prefix to make their
 * base, then append another fragment to that base for each of their other fields. Each nested
 * class builds its strings once, when it is first used, and reads prefix at that moment. If prefix
 * changes later, strings that were already built keep the old value.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H1e40f260;

/**
 * None of the fields are final, so any caller can reassign them, and the strings built from them
 * will not be rebuilt.
 */
public final class PushStrings {

    // Common prefix of the strings below
    public static String prefix = "";

    /**
     * Strings built on {@link #base}, which itself extends {@link PushStrings#prefix}.
     */
    public static final class PathStrings {
        /**
         * Static fields are set up in the order they are written, so base must stay above the
         * fields that use it.
         */
        public static String base = PushStrings.prefix + H1e40f260._se_v1("").intern();
        /**
         * The qualified name PathStrings.base is allowed even before base is set. If base were
         * moved below this line, first would start with the text "null" instead.
         */
        public static String first = PathStrings.base + H1e40f260._se_v1("").intern();
        public static String second = PathStrings.base + H1e40f260._se_v1("").intern();
        public static String third = PathStrings.base + H1e40f260._se_v1("").intern();
    }

    /**
     * Strings built on {@link #base}, which itself extends {@link PushStrings#prefix}.
     */
    public static final class TagStrings {
        /**
         * prefix comes from the outer class, so it is already set when TagStrings is set up.
         */
        public static String base = PushStrings.prefix + H1e40f260._se_v1("").intern();

        /**
         * base is used here by its plain name. Moving base below this line would therefore fail to
         * compile, unlike the qualified use in PathStrings.
         */
        public static String first = base + H1e40f260._se_v1("").intern();
        public static String second = base + H1e40f260._se_v1("").intern();
        public static String third = base + H1e40f260._se_v1("").intern();
        public static String fourth = base + H1e40f260._se_v1("").intern();
        public static String fifth = base + H1e40f260._se_v1("").intern();
        public static String sixth = base + H1e40f260._se_v1("").intern();
        public static String seventh = base + H1e40f260._se_v1("").intern();
        public static String eighth = base + H1e40f260._se_v1("").intern();
        public static String ninth = base + H1e40f260._se_v1("").intern();
        public static String tenth = base + H1e40f260._se_v1("").intern();
        public static String eleventh = base + H1e40f260._se_v1("").intern();
        public static String twelfth = base + H1e40f260._se_v1("").intern();
        public static String thirteenth = base + H1e40f260._se_v1("").intern();
        public static String fourteenth = base + H1e40f260._se_v1("").intern();
        public static String fifteenth = base + H1e40f260._se_v1("").intern();
        public static String sixteenth = base + H1e40f260._se_v1("").intern();
        public static String seventeenth = base + H1e40f260._se_v1("").intern();
        public static String eighteenth = base + H1e40f260._se_v1("").intern();
        public static String nineteenth = base + H1e40f260._se_v1("").intern();
        public static String twentieth = base + H1e40f260._se_v1("").intern();
        public static String twentyFirst = base + H1e40f260._se_v1("").intern();
        public static String twentySecond = base + H1e40f260._se_v1("").intern();
        public static String twentyThird = base + H1e40f260._se_v1("").intern();
        public static String twentyFourth = base + H1e40f260._se_v1("").intern();
        public static String twentyFifth = base + H1e40f260._se_v1("").intern();

        /**
         * These strings follow the same pattern as the ones above: base plus one more fragment.
         */
        public static String twentySixth = base + H1e40f260._se_v1("").intern();
        public static String twentySeventh = base + H1e40f260._se_v1("").intern();
        public static String twentyEighth = base + H1e40f260._se_v1("").intern();
        public static String twentyNinth = base + H1e40f260._se_v1("").intern();
        public static String thirtieth = base + H1e40f260._se_v1("").intern();
        public static String thirtyFirst = base + H1e40f260._se_v1("").intern();
        public static String thirtySecond = base + H1e40f260._se_v1("").intern();
        public static String thirtyThird = base + H1e40f260._se_v1("").intern();
        public static String thirtyFourth = base + H1e40f260._se_v1("").intern();
        public static String thirtyFifth = base + H1e40f260._se_v1("").intern();
        public static String thirtySixth = base + H1e40f260._se_v1("").intern();
    }
}
