/*
 * Groups the generated resource ids into two nested holders, StringIds and DrawableIds. Each field
 * copies the R id of the same name, so callers write AppResources.StringIds.p in place of
 * R.string.p. Adding a constant needs a resource of that name in the matching resource type, or
 * the class does not compile. The outer class only holds the two nested classes.
 */
package com.example.purpleiptv;

/**
 * The app's resource ids under the names that the code gives them. The settings icons and labels of
 * {@code AppConstants} are named only in hidden (shortened) form: their resources carry those names,
 * undecoded, and hold placeholders (the label is its name, the icon a solid colour).
 */
public final class AppResources {
    /**
     * String ids, read from R.string. The names c2 and u0 also appear in DrawableIds, where they
     * are different drawable ids.
     */
    public static final class StringIds {
        public static final int p = R.string.p;
        public static final int g7 = R.string.g7;
        public static final int T3 = R.string.T3;
        public static final int n4 = R.string.n4;
        public static final int c2 = R.string.c2;
        public static final int t7 = R.string.t7;
        public static final int B0 = R.string.B0;
        public static final int u0 = R.string.u0;
        public static final int M4 = R.string.M4;
        public static final int z0 = R.string.z0;
        public static final int G6 = R.string.G6;
        public static final int i2 = R.string.i2;
        public static final int e5 = R.string.e5;
        public static final int o7 = R.string.o7;
        public static final int n1 = R.string.n1;
        public static final int s5 = R.string.s5;
        public static final int H7 = R.string.H7;
        public static final int I7 = R.string.I7;
        public static final int U7 = R.string.U7;
        public static final int s0 = R.string.s0;
        public static final int W = R.string.W;
        public static final int s2 = R.string.s2;
        public static final int g6 = R.string.g6;
    }

    /**
     * Drawable ids, read from R.drawable. A field here never equals the string field of the same
     * name, because each one reads its own resource type.
     */
    public static final class DrawableIds {
        public static final int L1 = R.drawable.L1;
        public static final int a2 = R.drawable.a2;
        public static final int U1 = R.drawable.U1;
        public static final int V1 = R.drawable.V1;
        public static final int R1 = R.drawable.R1;
        public static final int c2 = R.drawable.c2;
        public static final int P1 = R.drawable.P1;
        public static final int N1 = R.drawable.N1;
        public static final int W1 = R.drawable.W1;
        public static final int O1 = R.drawable.O1;
        public static final int Z1 = R.drawable.Z1;
        public static final int T1 = R.drawable.T1;
        public static final int X1 = R.drawable.X1;
        public static final int b2 = R.drawable.b2;
        public static final int Q1 = R.drawable.Q1;
        public static final int d2 = R.drawable.d2;
        public static final int e2 = R.drawable.e2;
        public static final int f2 = R.drawable.f2;
        public static final int u0 = R.drawable.u0;
        public static final int M1 = R.drawable.M1;
        public static final int L0 = R.drawable.L0;
    }
}
