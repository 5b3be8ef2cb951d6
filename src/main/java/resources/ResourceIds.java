/*
 * Groups int identifiers by kind into nested holder classes of public static fields, each set when
 * its nested class is first initialized. StyleableIds holds int arrays next to int fields whose
 * values are positions in those arrays, meant to be used as pairs such as g with n. Because no
 * field is final, none is a compile-time constant: every read fetches the current value at run
 * time, an assignment anywhere changes it for all readers, and none can be a switch case label.
 */
package resources;

public final class ResourceIds {
   /**
    * Several values reappear in the StyleableIds arrays: a in array a, c through h in array g, and
    * b with i through l in array o.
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
    * Values come in two consecutive pairs, a with b and c with d.
    */
   public static final class BoolIds {
      public static int a = 2131099689;
      public static int b = 2131099690;
      public static int c = 2131100616;
      public static int d = 2131100617;
   }

   /**
    * Two consecutive runs: a through g cover 2131165309 to 2131165315, and h through v cover
    * 2131166006 to 2131166020.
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
    * Steps of one from a to h; i skips 2131231136, then j to l continue in steps of one.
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
    * Lower-case a through z and upper-case A through G hold 33 consecutive values, 2131361813 to
    * 2131361845. Read in the order a to z, A to Z, then a0 to o0, the values rise strictly, even
    * though the declarations interleave the names ending in 0 with the single letters; declaration
    * order changes no value.
    */
   public static final class ViewIds {
      public static int A = 2131361839;
      public static int B = 2131361840;
      public static int C = 2131361841;
      public static int D = 2131361842;
      public static int E = 2131361843;
      public static int F = 2131361844;
      public static int G = 2131361845;
      public static int H = 2131361856;
      public static int I = 2131361858;
      public static int J = 2131361859;
      public static int K = 2131361865;
      public static int L = 2131361866;
      public static int M = 2131361893;
      public static int N = 2131361912;
      public static int O = 2131361969;
      public static int P = 2131362032;
      public static int Q = 2131362120;
      public static int R = 2131362163;
      public static int S = 2131362164;
      public static int T = 2131362180;
      public static int U = 2131362188;
      public static int V = 2131362204;
      public static int W = 2131362205;
      public static int X = 2131362365;
      public static int Y = 2131362370;
      public static int Z = 2131362371;
      public static int a = 2131361813;
      public static int a0 = 2131362372;
      public static int b = 2131361814;
      public static int b0 = 2131362482;
      public static int c = 2131361815;
      public static int c0 = 2131362483;
      public static int d = 2131361816;
      public static int d0 = 2131362591;
      public static int e = 2131361817;
      public static int e0 = 2131362592;
      public static int f = 2131361818;
      public static int f0 = 2131362593;
      public static int g = 2131361819;
      public static int g0 = 2131362594;
      public static int h = 2131361820;
      public static int h0 = 2131362598;
      public static int i = 2131361821;
      public static int i0 = 2131362600;
      public static int j = 2131361822;
      public static int j0 = 2131362601;
      public static int k = 2131361823;
      public static int k0 = 2131362602;
      public static int l = 2131361824;
      public static int l0 = 2131362606;
      public static int m = 2131361825;
      public static int m0 = 2131362607;
      public static int n= 2131361826;
      public static int n0 = 2131362633;
      public static int o = 2131361827;
      public static int o0 = 2131362637;
      public static int p= 2131361828;
      public static int q = 2131361829;
      public static int r = 2131361830;
      public static int s = 2131361831;
      public static int t = 2131361832;
      public static int u = 2131361833;
      public static int v = 2131361834;
      public static int w = 2131361835;
      public static int x = 2131361836;
      public static int y = 2131361837;
      public static int z = 2131361838;
   }

   public static final class AnimIds {
      public static int a = 2131427397;
   }

   /**
    * a stands apart at 2131558454; b through g are consecutive from 2131558541 to 2131558546.
    */
   public static final class LayoutIds {
      public static int a = 2131558454;
      public static int b = 2131558541;
      public static int c = 2131558542;
      public static int d = 2131558543;
      public static int e = 2131558544;
      public static int f = 2131558545;
      public static int g = 2131558546;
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
    * Index fields per array: b and c to f for a (0 to 4), h to n for g (0 to 6), p to y for o (0
    * to 9), A to L for z (0 to 11), N and O for M (0 and 1). For example g[n] is g[6], 2130969113,
    * the one entry of g with no matching AttrIds field.
    */
   public static final class StyleableIds {
      public static int[] a = new int[] {16843173, 16843551, 16844359, 2130968623, 2130969213};
      /**
       * No initializer, so b is Java's default 0, the first position of a; h, p, A and N below get
       * 0 the same way.
       */
      public static int b;
      public static int c = 1;
      public static int d = 2;
      public static int e = 3;
      public static int f = 4;
      public static int[] g = new int[] {2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113};
      public static int h;
      public static int i = 1;
      public static int j = 2;
      public static int k = 3;
      public static int l = 4;
      public static int m = 5;
      public static int n = 6;
      /**
       * Using the index fields, o[u] (position 5) equals AttrIds.b, and o[v] through o[y]
       * (positions 6 to 9) equal AttrIds.i through AttrIds.l.
       */
      public static int[] o = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969105, 2130969114, 2130969115, 2130969116, 2130969827};
      public static int p;
      public static int q = 1;
      public static int r = 2;
      public static int s = 3;
      public static int t = 4;
      public static int u = 5;
      public static int v = 6;
      public static int w = 7;
      public static int x = 8;
      public static int y = 9;
      public static int[] z = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      public static int A;
      public static int B = 1;
      public static int C = 2;
      public static int D = 3;
      public static int E = 4;
      public static int F = 5;
      public static int G = 6;
      public static int H = 7;
      public static int I = 8;
      public static int J = 9;
      public static int K = 10;
      public static int L = 11;
      public static int[] M = new int[] {16843173, 16844052};
      public static int N;
      public static int O = 1;
   }
}
