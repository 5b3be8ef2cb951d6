/*
 * Groups int identifiers by kind into nested holder classes of public static fields, each set when
 * its nested class is first initialized and never read in this file. StyleableIds pairs int arrays
 * with int fields whose values are positions in those arrays, so callers take an array and one of
 * its index fields together. None of the fields is final, so none is a compile-time constant:
 * readers fetch the current value at run time, and the fields cannot serve as switch case labels.
 */
package baseresources;

public final class ResourceIds {
    /**
     * Several of these values also appear inside the StyleableIds arrays: a in array a, c through
     * h in array g, and b together with i through l in array o.
     */
    public static final class AttrIds {
        public static int a = 2130968623;
        public static int b = 2130969105;
        public static int c = 2130969107;
        public static int d = 2130969108;
        public static int e = 2130969109;
        public static int f = 2130969110;
        public static int g = 2130969111;
        public static int h = 2130969112;
        public static int i = 2130969114;
        public static int j = 2130969115;
        public static int k = 2130969116;
        public static int l = 2130969827;
    }

    /**
     * a and b are consecutive values; c and d are not.
     */
    public static final class BoolIds {
        public static int a = 2131100616;
        public static int b = 2131100617;
        public static int c = 2131100703;
        public static int d = 2131100706;
    }

    /**
     * Values form two consecutive runs: a through g cover 2131165309 to 2131165315, and h through
     * v cover 2131166006 to 2131166020.
     */
    public static final class DimenIds {
        public static int a = 2131165309;
        public static int b = 2131165310;
        public static int c = 2131165311;
        public static int d = 2131165312;
        public static int e = 2131165313;
        public static int f = 2131165314;
        public static int g = 2131165315;
        public static int h = 2131166006;
        public static int i = 2131166007;
        public static int j = 2131166008;
        public static int k = 2131166009;
        public static int l = 2131166010;
        public static int m = 2131166011;
        public static int n = 2131166012;
        public static int o = 2131166013;
        public static int p = 2131166014;
        public static int q = 2131166015;
        public static int r = 2131166016;
        public static int s = 2131166017;
        public static int t = 2131166018;
        public static int u = 2131166019;
        public static int v = 2131166020;
    }

    /**
     * Values rise by one from a to h; i skips 2131231136, so i is h plus two, and j to l go back
     * to steps of one.
     */
    public static final class DrawableIds {
        public static int a = 2131231128;
        public static int b = 2131231129;
        public static int c = 2131231130;
        public static int d = 2131231131;
        public static int e = 2131231132;
        public static int f = 2131231133;
        public static int g = 2131231134;
        public static int h = 2131231135;
        public static int i = 2131231137;
        public static int j = 2131231138;
        public static int k = 2131231139;
        public static int l = 2131231140;
    }

    /**
     * Values rise strictly in declaration order, with the upper-case A and B continuing after z.
     */
    public static final class ViewIds {
        public static int a = 2131361856;
        public static int b = 2131361858;
        public static int c = 2131361859;
        public static int d = 2131361865;
        public static int e = 2131361866;
        public static int f = 2131361893;
        public static int g = 2131361912;
        public static int h = 2131361969;
        public static int i = 2131362120;
        public static int j = 2131362163;
        public static int k = 2131362164;
        public static int l = 2131362180;
        public static int m = 2131362188;
        public static int n = 2131362204;
        public static int o = 2131362205;
        public static int p = 2131362365;
        public static int q = 2131362370;
        public static int r = 2131362371;
        public static int s = 2131362372;
        public static int t = 2131362482;
        public static int u = 2131362483;
        public static int v = 2131362600;
        public static int w = 2131362601;
        public static int x = 2131362602;
        public static int y = 2131362606;
        public static int z = 2131362607;
        public static int A = 2131362633;
        public static int B = 2131362637;
    }

    public static final class AnimIds {
        public static int a = 2131427397;
    }

    public static final class LayoutIds {
        public static int a = 2131558541;
        public static int b = 2131558542;
        public static int c = 2131558543;
        public static int d = 2131558544;
        public static int e = 2131558545;
        public static int f = 2131558546;
    }

    public static final class StyleIds {
        public static int a = 2131951832;
    }

    /**
     * a through e are consecutive, and f and g form a second consecutive pair.
     */
    public static final class StringIds {
        public static int a = 2132017625;
        public static int b = 2132017626;
        public static int c = 2132017627;
        public static int d = 2132017628;
        public static int e = 2132017629;
        public static int f = 2132017990;
        public static int g = 2132017991;
    }

    /**
     * Each array has int fields holding its positions: b and c to f index a (0 to 4), h to n index
     * g (0 to 6), p to y index o (0 to 9), A to L index z (0 to 11), and N and O index M (0 and
     * 1). For example z[L] is z[11], the last of z's twelve entries, 16844051.
     */
    public static final class StyleableIds {
        /**
         * No initializer, so A holds Java's default 0 and is the first index of z, as N is for M.
         */
        public static int A;
        public static int C = 2;
        public static int B = 1;
        public static int D = 3;
        public static int E = 4;
        public static int F = 5;
        public static int G = 6;
        public static int H = 7;
        public static int I = 8;
        public static int J = 9;
        public static int K = 10;
        public static int L = 11;
        public static int c = 1;
        public static int d = 2;
        public static int e = 3;
        public static int f = 4;
        public static int b = 0;
        /**
         * Initializers run in textual order, but none reads another field, so reordering these
         * declarations changes no value.
         */
        public static int[] a = new int[] {16843173, 16843551, 16844359, 2130968623, 2130969213};
        public static int j = 2;
        public static int i = 1;
        public static int k = 3;
        public static int l = 4;
        public static int m = 5;
        public static int n = 6;
        public static int h = 0 ;
        public static int[] g = new int[] {2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113};
        public static int r = 2;
        public static int q = 1;
        public static int s = 3;
        public static int t = 4;
        public static int u = 5;
        public static int v = 6;
        public static int w = 7;
        public static int x = 8;
        public static int y = 9;
        public static int[] o = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969105, 2130969114, 2130969115, 2130969116, 2130969827};
        public static int p = 0;
        public static int[] z = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] M = new int[] {16843173, 16844052};
        public static int N;
        public static int O = 1;
    }
}
