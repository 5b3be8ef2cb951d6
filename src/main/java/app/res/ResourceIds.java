/*
 * Holds integer identifiers grouped by kind into static nested classes, plus two int arrays in
 * StyleableIds with index fields that give each entry's position. Every field is a non-final
 * static set from a literal, so it is not a compile-time constant: readers fetch it at run time,
 * it cannot serve as a switch case label, and the first such read initializes only the nested
 * class that declares it. Field names spell their value in hexadecimal, as id_7f01001c holds
 * 2130771996, which is 0x7f01001c. StyleableIds and LayoutIds repeat the same numbers as separate
 * literals, so a change to one must be copied to the other.
 */
package app.res;

/**
 * The outer class declares no fields or methods of its own and only scopes the nested classes, so
 * a caller writes a path such as ResourceIds.ColorIds.id_7f0a000e. Each nested class is static, so
 * reading one of its fields needs no ResourceIds instance and does not initialize the outer class
 * or any sibling.
 */
public final class ResourceIds {
  /**
   * Six values that all share the upper half 0x7f01, from 2130771996 to 2130772002. The run is not
   * contiguous: id_7f01001f holds 2130771999 and the next field holds 2130772001, with 2130772000
   * absent. Code that steps from one identifier to the next by adding one would land on a number
   * no field here declares.
   */
  public static final class AnimIds {
    /**
     * Worked value: 0x7f010000 is 2130771968, and adding the low part 0x1c, which is 28, gives the
     * 2130771996 stored here, matching the hexadecimal in the field name.
     */
    public static int id_7f01001c = 2130771996;
    public static int id_7f01001d = 2130771997;
    public static int id_7f01001e = 2130771998;
    public static int id_7f01001f = 2130771999;
    /**
     * First value after the gap: 0x21 is 33, and 2130771968 plus 33 is 2130772001. Its predecessor
     * in declaration order holds 2130771999, so the two differ by two, not one.
     */
    public static int id_7f010021 = 2130772001;
    public static int id_7f010022 = 2130772002;
  }

  /**
   * Ten contiguous values from 2130903040 to 2130903049, that is 0x7f030000 through 0x7f030009,
   * declared in ascending order with no gaps. Here the low part starts at zero, so id_7f030000
   * holds exactly 0x7f030000, and each later field is one larger than the field above it.
   */
  public static final class ArrayIds {
    public static int id_7f030000 = 2130903040;
    public static int id_7f030001 = 2130903041;
    public static int id_7f030002 = 2130903042;
    public static int id_7f030003 = 2130903043;
    public static int id_7f030004 = 2130903044;
    public static int id_7f030005 = 2130903045;
    public static int id_7f030006 = 2130903046;
    public static int id_7f030007 = 2130903047;
    public static int id_7f030008 = 2130903048;
    public static int id_7f030009 = 2130903049;
  }

  // Attribute arrays, each followed by the index of every attribute within it.
  public static final class StyleableIds {
    /**
     * Index of the entry 2130968578 within styleable_7f040002: that number sits at position 0 of
     * the array declared just below. This field is declared ahead of its array while the other
     * eight index fields follow it; because every initializer is a literal and none reads another
     * field, the order in which class initialization assigns them has no effect on any value.
     */
    public static int styleable_7f040002_7f040002 = 0;
    /**
     * Nine entries in ascending order, each repeated as a literal rather than read from the
     * matching LayoutIds field. The rule the index fields keep is that styleable_7f040002_X holds
     * the position of the entry whose hexadecimal form is X. Inserting, removing or reordering an
     * element therefore shifts every later position, and each index field after the change must be
     * renumbered, or a lookup by index returns a neighbouring entry without any error.
     */
    public static int[] styleable_7f040002 = new int[]{
      2130968578,
      2130968897,
      2130968898,
      2130968899,
      2130968976,
      2130969165,
      2130969544,
      2130969660,
      2130969823
    };
    /**
     * Worked lookup: styleable_7f040002[1] is 2130968897, and 2130968897 minus the 0x7f040000 base
     * of 2130968576 is 321, which is 0x141. That matches both the suffix of this field's name and
     * LayoutIds.id_7f040141.
     */
    public static int styleable_7f040002_7f040141 = 1;
    /**
     * Position 2 holds 2130968898, that is 0x7f040142; it is one larger than the entry at position
     * 1, as the three entries at positions 1 to 3 run consecutively.
     */
    public static int styleable_7f040002_7f040142 = 2;
    public static int styleable_7f040002_7f040143 = 3;
    /**
     * Position 4 holds 2130968976, which is 0x7f040190. The step from position 3 (0x143) to
     * position 4 (0x190) is 77, so in this array a position cannot be worked out by subtracting a
     * base from the entry; the index fields are the only mapping.
     */
    public static int styleable_7f040002_7f040190 = 4;
    /**
     * Position 5 holds 2130969165: 0x24d is 589, and 2130968576 plus 589 gives 2130969165,
     * matching LayoutIds.id_7f04024d.
     */
    public static int styleable_7f040002_7f04024d = 5;
    /**
     * Position 6 holds 2130969544, from 0x3c8, which is 968, added to 2130968576. The entry is
     * equal to LayoutIds.id_7f0403c8.
     */
    public static int styleable_7f040002_7f0403c8 = 6;
    /**
     * Position 7 holds 2130969660; 0x43c is 1084, and 2130968576 plus 1084 is 2130969660, the same
     * number LayoutIds.id_7f04043c holds.
     */
    public static int styleable_7f040002_7f04043c = 7;
    /**
     * Last position of a nine-element array, so the valid indices run from 0 to 8; an index of 9
     * read from this array throws ArrayIndexOutOfBoundsException. The entry here, 2130969823, is
     * 0x7f0404df, since 0x4df is 1247.
     */
    public static int styleable_7f040002_7f0404df = 8;
    /**
     * Nine consecutive entries from 2130969586 to 2130969594, that is 0x7f0403f2 to 0x7f0403fa.
     * Because the run has no gaps, each index here equals the entry minus 2130969586, for instance
     * 2130969590 minus 2130969586 is 4; that arithmetic does not hold for styleable_7f040002, so
     * callers rely on the index fields, not on subtraction.
     */
    public static int[] styleable_7f0403f2 = new int[]{
      2130969586,
      2130969587,
      2130969588,
      2130969589,
      2130969590,
      2130969591,
      2130969592,
      2130969593,
      2130969594
    };
    /**
     * Index fields for the array above, declared after it and numbered 0 to 8 in step with the
     * entries. This field gives position 0, where 2130969586, the array's own hexadecimal name
     * 0x7f0403f2, is stored.
     */
    public static int styleable_7f0403f2_7f0403f2 = 0;
    public static int styleable_7f0403f2_7f0403f3 = 1;
    public static int styleable_7f0403f2_7f0403f4 = 2;
    public static int styleable_7f0403f2_7f0403f5 = 3;
    /**
     * Worked lookup: styleable_7f0403f2[4] is 2130969590, and 2130969590 minus 2130968576 is 1014,
     * which is 0x3f6, matching this field's suffix and LayoutIds.id_7f0403f6.
     */
    public static int styleable_7f0403f2_7f0403f6 = 4;
    public static int styleable_7f0403f2_7f0403f7 = 5;
    public static int styleable_7f0403f2_7f0403f8 = 6;
    public static int styleable_7f0403f2_7f0403f9 = 7;
    /**
     * Last valid index, 8, pointing at 2130969594, which is 0x7f0403fa; like the other array this
     * one holds nine entries, so 8 is its length minus one.
     */
    public static int styleable_7f0403f2_7f0403fa = 8;
  }

  /**
   * Two consecutive values whose upper half is 0x7f0f. 0x7f0f0000 is 2131689472, so id_7f0f0000
   * holds that number with a low part of zero, and id_7f0f0001 is one larger.
   */
  public static final class AnimatorIds {
    public static int id_7f0f0000 = 2131689472;
    public static int id_7f0f0001 = 2131689473;
  }

  /**
   * Three consecutive values from 2132148224, that is 0x7f160000, to 2132148226. These are the
   * largest numbers in the class and still lie below Integer.MAX_VALUE, 2147483647, so no field in
   * the class is negative; a value whose top byte were 0x80 or more would read as negative once
   * stored in an int.
   */
  public static final class RawIds {
    public static int id_7f160000 = 2132148224;
    public static int id_7f160001 = 2132148225;
    public static int id_7f160002 = 2132148226;
  }

  /**
   * A single value, 2131427330: 0x7f0b0000 is 2131427328, and adding 2 gives the stored number, so
   * the low part here starts at 2 rather than at zero.
   */
  public static final class MenuIds {
    public static int id_7f0b0002 = 2131427330;
  }

  /**
   * The largest group, declared in rows that cycle through the range rather than in numeric order:
   * id_7f0a000e is followed by id_7f0a0079 and then id_7f0a00d9. Each initializer is a literal, so
   * the order of declarations changes no value. The numbers run from 2131361806 (0x7f0a000e) up to
   * 2131362720 (0x7f0a03a0) with many gaps, so the textual position of a field says nothing about
   * its value; locate an entry by name.
   */
  public static final class ColorIds {
    /**
     * Smallest value in the group, worked out: 0x7f0a0000 is 2131361792, and adding 0xe, which is
     * 14, gives 2131361806.
     */
    public static int id_7f0a000e = 2131361806;
    public static int id_7f0a0079 = 2131361913;
    public static int id_7f0a00d9 = 2131362009;
    public static int id_7f0a014f = 2131362127;
    public static int id_7f0a01b1 = 2131362225;
    public static int id_7f0a0221 = 2131362337;
    public static int id_7f0a0293 = 2131362451;
    public static int id_7f0a02e6 = 2131362534;
    /**
     * Worked value: 0x376 is 886, and 2131361792 plus 886 is 2131362678, matching the suffix of
     * this field's name.
     */
    public static int id_7f0a0376 = 2131362678;
    /**
     * The next field numerically after id_7f0a0079, 2131361914 being one more than 2131361913, yet
     * it opens a new row of the declaration order instead of sitting beside its neighbour.
     */
    public static int id_7f0a007a = 2131361914;
    public static int id_7f0a00db = 2131362011;
    public static int id_7f0a0150 = 2131362128;
    public static int id_7f0a01b2 = 2131362226;
    public static int id_7f0a0222 = 2131362338;
    public static int id_7f0a0294 = 2131362452;
    public static int id_7f0a02e7 = 2131362535;
    public static int id_7f0a0377 = 2131362679;
    public static int id_7f0a007b = 2131361915;
    public static int id_7f0a00ec = 2131362028;
    public static int id_7f0a0152 = 2131362130;
    public static int id_7f0a01b4 = 2131362228;
    public static int id_7f0a0223 = 2131362339;
    public static int id_7f0a0295 = 2131362453;
    public static int id_7f0a02e8 = 2131362536;
    public static int id_7f0a0378 = 2131362680;
    public static int id_7f0a007c = 2131361916;
    public static int id_7f0a00ed = 2131362029;
    public static int id_7f0a0153 = 2131362131;
    public static int id_7f0a01b5 = 2131362229;
    public static int id_7f0a0224 = 2131362340;
    public static int id_7f0a0296 = 2131362454;
    public static int id_7f0a02e9 = 2131362537;
    public static int id_7f0a0379 = 2131362681;
    public static int id_7f0a0086 = 2131361926;
    public static int id_7f0a00ee = 2131362030;
    public static int id_7f0a0154 = 2131362132;
    public static int id_7f0a01b6 = 2131362230;
    public static int id_7f0a0225 = 2131362341;
    public static int id_7f0a0297 = 2131362455;
    public static int id_7f0a02ec = 2131362540;
    public static int id_7f0a037a = 2131362682;
    public static int id_7f0a0087 = 2131361927;
    public static int id_7f0a00ef = 2131362031;
    public static int id_7f0a0155 = 2131362133;
    public static int id_7f0a01b7 = 2131362231;
    public static int id_7f0a0226 = 2131362342;
    public static int id_7f0a0298 = 2131362456;
    public static int id_7f0a02f2 = 2131362546;
    public static int id_7f0a037b = 2131362683;
    public static int id_7f0a0088 = 2131361928;
    public static int id_7f0a00f0 = 2131362032;
    public static int id_7f0a0156 = 2131362134;
    public static int id_7f0a01b8 = 2131362232;
    public static int id_7f0a0227 = 2131362343;
    public static int id_7f0a0299 = 2131362457;
    public static int id_7f0a02f5 = 2131362549;
    public static int id_7f0a037c = 2131362684;
    public static int id_7f0a0089 = 2131361929;
    public static int id_7f0a00f1 = 2131362033;
    public static int id_7f0a015b = 2131362139;
    public static int id_7f0a01b9 = 2131362233;
    public static int id_7f0a022e = 2131362350;
    public static int id_7f0a029a = 2131362458;
    public static int id_7f0a02fb = 2131362555;
    public static int id_7f0a037d = 2131362685;
    public static int id_7f0a008a = 2131361930;
    public static int id_7f0a00f2 = 2131362034;
    public static int id_7f0a015c = 2131362140;
    public static int id_7f0a01ba = 2131362234;
    public static int id_7f0a0230 = 2131362352;
    public static int id_7f0a029b = 2131362459;
    public static int id_7f0a02ff = 2131362559;
    public static int id_7f0a037e = 2131362686;
    public static int id_7f0a008b = 2131361931;
    public static int id_7f0a00f3 = 2131362035;
    public static int id_7f0a0162 = 2131362146;
    public static int id_7f0a01bb = 2131362235;
    public static int id_7f0a0231 = 2131362353;
    public static int id_7f0a029c = 2131362460;
    public static int id_7f0a0302 = 2131362562;
    public static int id_7f0a037f = 2131362687;
    public static int id_7f0a008c = 2131361932;
    public static int id_7f0a00f4 = 2131362036;
    public static int id_7f0a0163 = 2131362147;
    public static int id_7f0a01bc = 2131362236;
    public static int id_7f0a0232 = 2131362354;
    public static int id_7f0a029d = 2131362461;
    public static int id_7f0a030f = 2131362575;
    public static int id_7f0a0382 = 2131362690;
    public static int id_7f0a008d = 2131361933;
    public static int id_7f0a00f5 = 2131362037;
    public static int id_7f0a0164 = 2131362148;
    public static int id_7f0a01bd = 2131362237;
    public static int id_7f0a0236 = 2131362358;
    public static int id_7f0a029e = 2131362462;
    public static int id_7f0a0310 = 2131362576;
    public static int id_7f0a038b = 2131362699;
    public static int id_7f0a008e = 2131361934;
    public static int id_7f0a00fd = 2131362045;
    public static int id_7f0a0165 = 2131362149;
    public static int id_7f0a01be = 2131362238;
    public static int id_7f0a0239 = 2131362361;
    public static int id_7f0a029f = 2131362463;
    public static int id_7f0a0313 = 2131362579;
    public static int id_7f0a038c = 2131362700;
    public static int id_7f0a008f = 2131361935;
    public static int id_7f0a00fe = 2131362046;
    public static int id_7f0a0166 = 2131362150;
    public static int id_7f0a01bf = 2131362239;
    public static int id_7f0a023a = 2131362362;
    public static int id_7f0a02a0 = 2131362464;
    public static int id_7f0a0314 = 2131362580;
    public static int id_7f0a038d = 2131362701;
    public static int id_7f0a0090 = 2131361936;
    public static int id_7f0a00ff = 2131362047;
    public static int id_7f0a016a = 2131362154;
    public static int id_7f0a01c1 = 2131362241;
    public static int id_7f0a023b = 2131362363;
    public static int id_7f0a02a2 = 2131362466;
    public static int id_7f0a0315 = 2131362581;
    public static int id_7f0a038e = 2131362702;
    public static int id_7f0a0091 = 2131361937;
    public static int id_7f0a0100 = 2131362048;
    public static int id_7f0a0170 = 2131362160;
    public static int id_7f0a01c3 = 2131362243;
    public static int id_7f0a023f = 2131362367;
    public static int id_7f0a02a3 = 2131362467;
    public static int id_7f0a031a = 2131362586;
    public static int id_7f0a038f = 2131362703;
    public static int id_7f0a0093 = 2131361939;
    public static int id_7f0a010a = 2131362058;
    public static int id_7f0a0171 = 2131362161;
    public static int id_7f0a01c5 = 2131362245;
    public static int id_7f0a0240 = 2131362368;
    public static int id_7f0a02a4 = 2131362468;
    public static int id_7f0a031c = 2131362588;
    public static int id_7f0a0390 = 2131362704;
    public static int id_7f0a0094 = 2131361940;
    public static int id_7f0a010b = 2131362059;
    public static int id_7f0a0172 = 2131362162;
    public static int id_7f0a01c6 = 2131362246;
    public static int id_7f0a0241 = 2131362369;
    public static int id_7f0a02a5 = 2131362469;
    public static int id_7f0a031d = 2131362589;
    public static int id_7f0a0391 = 2131362705;
    public static int id_7f0a0095 = 2131361941;
    public static int id_7f0a010c = 2131362060;
    public static int id_7f0a0176 = 2131362166;
    public static int id_7f0a01c7 = 2131362247;
    public static int id_7f0a0246 = 2131362374;
    public static int id_7f0a02a6 = 2131362470;
    public static int id_7f0a032c = 2131362604;
    public static int id_7f0a0392 = 2131362706;
    public static int id_7f0a0099 = 2131361945;
    public static int id_7f0a0112 = 2131362066;
    public static int id_7f0a0177 = 2131362167;
    public static int id_7f0a01c9 = 2131362249;
    public static int id_7f0a0265 = 2131362405;
    public static int id_7f0a02a7 = 2131362471;
    public static int id_7f0a032d = 2131362605;
    public static int id_7f0a0394 = 2131362708;
    public static int id_7f0a009a = 2131361946;
    public static int id_7f0a0115 = 2131362069;
    public static int id_7f0a0178 = 2131362168;
    public static int id_7f0a01ca = 2131362250;
    public static int id_7f0a0266 = 2131362406;
    public static int id_7f0a02a8 = 2131362472;
    public static int id_7f0a033e = 2131362622;
    public static int id_7f0a0396 = 2131362710;
    public static int id_7f0a009b = 2131361947;
    public static int id_7f0a0116 = 2131362070;
    public static int id_7f0a0179 = 2131362169;
    public static int id_7f0a01cb = 2131362251;
    public static int id_7f0a026a = 2131362410;
    public static int id_7f0a02a9 = 2131362473;
    public static int id_7f0a033f = 2131362623;
    public static int id_7f0a0397 = 2131362711;
    public static int id_7f0a009c = 2131361948;
    public static int id_7f0a0118 = 2131362072;
    public static int id_7f0a017e = 2131362174;
    public static int id_7f0a01cc = 2131362252;
    public static int id_7f0a026c = 2131362412;
    public static int id_7f0a02aa = 2131362474;
    public static int id_7f0a0340 = 2131362624;
    public static int id_7f0a0398 = 2131362712;
    public static int id_7f0a009d = 2131361949;
    public static int id_7f0a011e = 2131362078;
    public static int id_7f0a017f = 2131362175;
    public static int id_7f0a01cd = 2131362253;
    public static int id_7f0a026e = 2131362414;
    public static int id_7f0a02ab = 2131362475;
    public static int id_7f0a0341 = 2131362625;
    public static int id_7f0a0399 = 2131362713;
    public static int id_7f0a009e = 2131361950;
    public static int id_7f0a011f = 2131362079;
    public static int id_7f0a0183 = 2131362179;
    public static int id_7f0a01e4 = 2131362276;
    public static int id_7f0a026f = 2131362415;
    public static int id_7f0a02ac = 2131362476;
    public static int id_7f0a0342 = 2131362626;
    public static int id_7f0a039c = 2131362716;
    public static int id_7f0a00a0 = 2131361952;
    public static int id_7f0a0120 = 2131362080;
    public static int id_7f0a0185 = 2131362181;
    public static int id_7f0a01e5 = 2131362277;
    public static int id_7f0a0270 = 2131362416;
    public static int id_7f0a02ad = 2131362477;
    public static int id_7f0a0343 = 2131362627;
    public static int id_7f0a039d = 2131362717;
    public static int id_7f0a00a9 = 2131361961;
    public static int id_7f0a0121 = 2131362081;
    public static int id_7f0a0186 = 2131362182;
    public static int id_7f0a01e6 = 2131362278;
    public static int id_7f0a0271 = 2131362417;
    public static int id_7f0a02ae = 2131362478;
    public static int id_7f0a0344 = 2131362628;
    public static int id_7f0a039e = 2131362718;
    /**
     * Holds 2131361807, one more than id_7f0a000e at the top of the class, although the two are
     * far apart in the text; numeric neighbours here are not textual neighbours.
     */
    public static int id_7f0a000f = 2131361807;
    public static int id_7f0a00ac = 2131361964;
    public static int id_7f0a0122 = 2131362082;
    public static int id_7f0a0187 = 2131362183;
    public static int id_7f0a01e7 = 2131362279;
    public static int id_7f0a0272 = 2131362418;
    public static int id_7f0a02b4 = 2131362484;
    public static int id_7f0a0345 = 2131362629;
    public static int id_7f0a039f = 2131362719;
    public static int id_7f0a0010 = 2131361808;
    public static int id_7f0a00ad = 2131361965;
    public static int id_7f0a0123 = 2131362083;
    public static int id_7f0a0188 = 2131362184;
    public static int id_7f0a01e8 = 2131362280;
    public static int id_7f0a0273 = 2131362419;
    public static int id_7f0a02b5 = 2131362485;
    public static int id_7f0a0346 = 2131362630;
    /**
     * Largest value in the group: 0x3a0 is 928, and 2131361792 plus 928 is 2131362720.
     */
    public static int id_7f0a03a0 = 2131362720;
    public static int id_7f0a0011 = 2131361809;
    public static int id_7f0a00ae = 2131361966;
    public static int id_7f0a0124 = 2131362084;
    public static int id_7f0a018a = 2131362186;
    public static int id_7f0a01eb = 2131362283;
    public static int id_7f0a0274 = 2131362420;
    public static int id_7f0a02b6 = 2131362486;
    public static int id_7f0a0347 = 2131362631;
    /**
     * From this row on, each row of the declaration order has seven fields instead of eight, so
     * counting fields per row gives no fixed column position for a given range of values.
     */
    public static int id_7f0a0012 = 2131361810;
    public static int id_7f0a00af = 2131361967;
    public static int id_7f0a0125 = 2131362085;
    public static int id_7f0a018e = 2131362190;
    public static int id_7f0a01f3 = 2131362291;
    public static int id_7f0a0275 = 2131362421;
    public static int id_7f0a02b7 = 2131362487;
    public static int id_7f0a0348 = 2131362632;
    public static int id_7f0a0013 = 2131361811;
    public static int id_7f0a00b0 = 2131361968;
    public static int id_7f0a0126 = 2131362086;
    public static int id_7f0a018f = 2131362191;
    public static int id_7f0a01f4 = 2131362292;
    public static int id_7f0a0276 = 2131362422;
    public static int id_7f0a02b8 = 2131362488;
    public static int id_7f0a034a = 2131362634;
    public static int id_7f0a004d = 2131361869;
    public static int id_7f0a00b3 = 2131361971;
    public static int id_7f0a0128 = 2131362088;
    public static int id_7f0a0190 = 2131362192;
    public static int id_7f0a01f5 = 2131362293;
    public static int id_7f0a027a = 2131362426;
    public static int id_7f0a02b9 = 2131362489;
    public static int id_7f0a034b = 2131362635;
    public static int id_7f0a004e = 2131361870;
    public static int id_7f0a00b4 = 2131361972;
    public static int id_7f0a0129 = 2131362089;
    public static int id_7f0a0191 = 2131362193;
    public static int id_7f0a01f6 = 2131362294;
    public static int id_7f0a027b = 2131362427;
    public static int id_7f0a02ba = 2131362490;
    public static int id_7f0a034c = 2131362636;
    public static int id_7f0a004f = 2131361871;
    public static int id_7f0a00b9 = 2131361977;
    public static int id_7f0a012a = 2131362090;
    public static int id_7f0a0195 = 2131362197;
    public static int id_7f0a01f7 = 2131362295;
    public static int id_7f0a027c = 2131362428;
    public static int id_7f0a02bb = 2131362491;
    public static int id_7f0a034f = 2131362639;
    public static int id_7f0a0050 = 2131361872;
    public static int id_7f0a00ba = 2131361978;
    public static int id_7f0a012c = 2131362092;
    public static int id_7f0a0197 = 2131362199;
    public static int id_7f0a01f8 = 2131362296;
    public static int id_7f0a027d = 2131362429;
    public static int id_7f0a02bc = 2131362492;
    public static int id_7f0a0350 = 2131362640;
    public static int id_7f0a0051 = 2131361873;
    public static int id_7f0a00be = 2131361982;
    public static int id_7f0a012d = 2131362093;
    public static int id_7f0a019f = 2131362207;
    public static int id_7f0a01f9 = 2131362297;
    public static int id_7f0a027e = 2131362430;
    public static int id_7f0a02bd = 2131362493;
    public static int id_7f0a0353 = 2131362643;
    public static int id_7f0a0052 = 2131361874;
    public static int id_7f0a00c0 = 2131361984;
    public static int id_7f0a012e = 2131362094;
    public static int id_7f0a01a2 = 2131362210;
    public static int id_7f0a01fa = 2131362298;
    public static int id_7f0a027f = 2131362431;
    public static int id_7f0a02be = 2131362494;
    public static int id_7f0a0354 = 2131362644;
    public static int id_7f0a0053 = 2131361875;
    public static int id_7f0a00c1 = 2131361985;
    public static int id_7f0a012f = 2131362095;
    public static int id_7f0a01a3 = 2131362211;
    public static int id_7f0a01fb = 2131362299;
    public static int id_7f0a0280 = 2131362432;
    public static int id_7f0a02c1 = 2131362497;
    public static int id_7f0a0355 = 2131362645;
    public static int id_7f0a005b = 2131361883;
    public static int id_7f0a00c2 = 2131361986;
    public static int id_7f0a0130 = 2131362096;
    public static int id_7f0a01a4 = 2131362212;
    public static int id_7f0a0214 = 2131362324;
    public static int id_7f0a0283 = 2131362435;
    public static int id_7f0a02c2 = 2131362498;
    public static int id_7f0a0358 = 2131362648;
    public static int id_7f0a0060 = 2131361888;
    public static int id_7f0a00c3 = 2131361987;
    public static int id_7f0a0134 = 2131362100;
    public static int id_7f0a01a5 = 2131362213;
    public static int id_7f0a0215 = 2131362325;
    public static int id_7f0a0284 = 2131362436;
    public static int id_7f0a02c3 = 2131362499;
    public static int id_7f0a0359 = 2131362649;
    public static int id_7f0a0061 = 2131361889;
    public static int id_7f0a00c4 = 2131361988;
    public static int id_7f0a0135 = 2131362101;
    public static int id_7f0a01a6 = 2131362214;
    public static int id_7f0a0216 = 2131362326;
    public static int id_7f0a0285 = 2131362437;
    public static int id_7f0a02c4 = 2131362500;
    public static int id_7f0a035b = 2131362651;
    public static int id_7f0a0062 = 2131361890;
    public static int id_7f0a00c5 = 2131361989;
    public static int id_7f0a013a = 2131362106;
    public static int id_7f0a01a7 = 2131362215;
    public static int id_7f0a0217 = 2131362327;
    public static int id_7f0a0286 = 2131362438;
    public static int id_7f0a02c5 = 2131362501;
    public static int id_7f0a035c = 2131362652;
    public static int id_7f0a006a = 2131361898;
    public static int id_7f0a00ca = 2131361994;
    public static int id_7f0a013b = 2131362107;
    public static int id_7f0a01a8 = 2131362216;
    public static int id_7f0a0218 = 2131362328;
    public static int id_7f0a0287 = 2131362439;
    public static int id_7f0a02c6 = 2131362502;
    public static int id_7f0a035d = 2131362653;
    public static int id_7f0a006b = 2131361899;
    public static int id_7f0a00cb = 2131361995;
    public static int id_7f0a013c = 2131362108;
    public static int id_7f0a01a9 = 2131362217;
    public static int id_7f0a0219 = 2131362329;
    public static int id_7f0a0288 = 2131362440;
    public static int id_7f0a02c7 = 2131362503;
    public static int id_7f0a0368 = 2131362664;
    public static int id_7f0a006c = 2131361900;
    public static int id_7f0a00cf = 2131361999;
    public static int id_7f0a013d = 2131362109;
    public static int id_7f0a01aa = 2131362218;
    public static int id_7f0a021a = 2131362330;
    public static int id_7f0a028a = 2131362442;
    public static int id_7f0a02c8 = 2131362504;
    public static int id_7f0a036a = 2131362666;
    public static int id_7f0a006d = 2131361901;
    public static int id_7f0a00d0 = 2131362000;
    public static int id_7f0a013e = 2131362110;
    public static int id_7f0a01ab = 2131362219;
    public static int id_7f0a021b = 2131362331;
    public static int id_7f0a028d = 2131362445;
    public static int id_7f0a02c9 = 2131362505;
    public static int id_7f0a036b = 2131362667;
    public static int id_7f0a0073 = 2131361907;
    public static int id_7f0a00d1 = 2131362001;
    public static int id_7f0a0147 = 2131362119;
    public static int id_7f0a01ac = 2131362220;
    public static int id_7f0a021c = 2131362332;
    public static int id_7f0a028e = 2131362446;
    public static int id_7f0a02de = 2131362526;
    public static int id_7f0a036c = 2131362668;
    public static int id_7f0a0074 = 2131361908;
    public static int id_7f0a00d2 = 2131362002;
    public static int id_7f0a0149 = 2131362121;
    public static int id_7f0a01ad = 2131362221;
    public static int id_7f0a021d = 2131362333;
    public static int id_7f0a028f = 2131362447;
    public static int id_7f0a02df = 2131362527;
    public static int id_7f0a036d = 2131362669;
    public static int id_7f0a0075 = 2131361909;
    public static int id_7f0a00d3 = 2131362003;
    public static int id_7f0a014a = 2131362122;
    public static int id_7f0a01ae = 2131362222;
    public static int id_7f0a021e = 2131362334;
    public static int id_7f0a0290 = 2131362448;
    public static int id_7f0a02e0 = 2131362528;
    public static int id_7f0a036e = 2131362670;
    public static int id_7f0a0076 = 2131361910;
    public static int id_7f0a00d6 = 2131362006;
    public static int id_7f0a014c = 2131362124;
    public static int id_7f0a01af = 2131362223;
    public static int id_7f0a021f = 2131362335;
    public static int id_7f0a0291 = 2131362449;
    public static int id_7f0a02e1 = 2131362529;
    public static int id_7f0a036f = 2131362671;
    public static int id_7f0a0077 = 2131361911;
    public static int id_7f0a00d8 = 2131362008;
    public static int id_7f0a014d = 2131362125;
    public static int id_7f0a01b0 = 2131362224;
    public static int id_7f0a0220 = 2131362336;
    public static int id_7f0a0292 = 2131362450;
    public static int id_7f0a02e5 = 2131362533;
    /**
     * The last field declared, yet not the largest value: it holds 2131362676, while id_7f0a03a0
     * holds 2131362720. Adding a new field at the end of the class does not keep any numeric
     * order.
     */
    public static int id_7f0a0374 = 2131362676;
  }

  /**
   * Declared in rows like ColorIds, each stepping through the range, with values from 2131099675
   * (0x7f06001b) up to 2131100755 (0x7f060453). The sequence has gaps, for example from
   * id_7f060048 holding 2131099720 the next greater value present is 2131099727 in id_7f06004f, so
   * no identifier can be derived from another by an offset.
   */
  public static final class StringIds {
    /**
     * Worked value: 0x7f060000 is 2131099648, and adding 0x3b, which is 59, gives 2131099707.
     */
    public static int id_7f06003b = 2131099707;
    public static int id_7f06008c = 2131099788;
    public static int id_7f0600ee = 2131099886;
    public static int id_7f060124 = 2131099940;
    /**
     * Worked value: 0x3e8 is 1000, so 2131099648 plus 1000 gives 2131100648.
     */
    public static int id_7f0603e8 = 2131100648;
    public static int id_7f06042a = 2131100714;
    public static int id_7f06003c = 2131099708;
    public static int id_7f06008d = 2131099789;
    public static int id_7f0600ef = 2131099887;
    public static int id_7f060125 = 2131099941;
    public static int id_7f0603e9 = 2131100649;
    public static int id_7f060431 = 2131100721;
    public static int id_7f06003d = 2131099709;
    public static int id_7f06008e = 2131099790;
    public static int id_7f0600f0 = 2131099888;
    public static int id_7f060126 = 2131099942;
    public static int id_7f0603ea = 2131100650;
    public static int id_7f060432 = 2131100722;
    public static int id_7f06003e = 2131099710;
    public static int id_7f06008f = 2131099791;
    public static int id_7f0600f1 = 2131099889;
    public static int id_7f060127 = 2131099943;
    public static int id_7f0603eb = 2131100651;
    public static int id_7f060433 = 2131100723;
    public static int id_7f06003f = 2131099711;
    public static int id_7f060090 = 2131099792;
    public static int id_7f0600f2 = 2131099890;
    public static int id_7f060128 = 2131099944;
    public static int id_7f0603ec = 2131100652;
    public static int id_7f060434 = 2131100724;
    public static int id_7f060040 = 2131099712;
    public static int id_7f060091 = 2131099793;
    public static int id_7f0600f3 = 2131099891;
    public static int id_7f060129 = 2131099945;
    public static int id_7f0603ed = 2131100653;
    public static int id_7f060435 = 2131100725;
    public static int id_7f060041 = 2131099713;
    public static int id_7f060092 = 2131099794;
    public static int id_7f0600f4 = 2131099892;
    public static int id_7f06012a = 2131099946;
    public static int id_7f0603ee = 2131100654;
    public static int id_7f060436 = 2131100726;
    public static int id_7f060042 = 2131099714;
    public static int id_7f060093 = 2131099795;
    public static int id_7f0600f5 = 2131099893;
    public static int id_7f06012b = 2131099947;
    public static int id_7f0603ef = 2131100655;
    public static int id_7f060437 = 2131100727;
    public static int id_7f060043 = 2131099715;
    public static int id_7f060094 = 2131099796;
    public static int id_7f0600f6 = 2131099894;
    public static int id_7f06012c = 2131099948;
    public static int id_7f0603f0 = 2131100656;
    public static int id_7f060438 = 2131100728;
    public static int id_7f060044 = 2131099716;
    public static int id_7f060095 = 2131099797;
    public static int id_7f0600f7 = 2131099895;
    public static int id_7f06012d = 2131099949;
    public static int id_7f0603f1 = 2131100657;
    public static int id_7f060439 = 2131100729;
    public static int id_7f060045 = 2131099717;
    public static int id_7f060096 = 2131099798;
    public static int id_7f0600f8 = 2131099896;
    public static int id_7f06012e = 2131099950;
    public static int id_7f0603f2 = 2131100658;
    public static int id_7f06043a = 2131100730;
    public static int id_7f060046 = 2131099718;
    public static int id_7f060097 = 2131099799;
    public static int id_7f0600f9 = 2131099897;
    public static int id_7f06012f = 2131099951;
    public static int id_7f0603f3 = 2131100659;
    public static int id_7f06043b = 2131100731;
    public static int id_7f060047 = 2131099719;
    public static int id_7f060098 = 2131099800;
    public static int id_7f0600fa = 2131099898;
    public static int id_7f060130 = 2131099952;
    public static int id_7f0603f4 = 2131100660;
    public static int id_7f06043c = 2131100732;
    public static int id_7f060048 = 2131099720;
    public static int id_7f060099 = 2131099801;
    public static int id_7f0600fb = 2131099899;
    public static int id_7f060131 = 2131099953;
    public static int id_7f0603f5 = 2131100661;
    public static int id_7f06043d = 2131100733;
    /**
     * Follows id_7f060048 in numeric order, but the step is seven: 2131099727 minus 2131099720 is
     * 7, since 0x4f minus 0x48 is 7.
     */
    public static int id_7f06004f = 2131099727;
    public static int id_7f06009a = 2131099802;
    public static int id_7f0600fc = 2131099900;
    public static int id_7f060132 = 2131099954;
    public static int id_7f0603f6 = 2131100662;
    public static int id_7f06043e = 2131100734;
    public static int id_7f060050 = 2131099728;
    public static int id_7f06009b = 2131099803;
    public static int id_7f0600fd = 2131099901;
    public static int id_7f060133 = 2131099955;
    public static int id_7f0603f7 = 2131100663;
    public static int id_7f060441 = 2131100737;
    public static int id_7f060051 = 2131099729;
    public static int id_7f06009c = 2131099804;
    public static int id_7f0600fe = 2131099902;
    public static int id_7f060134 = 2131099956;
    public static int id_7f060400 = 2131100672;
    public static int id_7f060442 = 2131100738;
    public static int id_7f060052 = 2131099730;
    public static int id_7f06009d = 2131099805;
    public static int id_7f060101 = 2131099905;
    public static int id_7f060135 = 2131099957;
    public static int id_7f060401 = 2131100673;
    public static int id_7f060443 = 2131100739;
    public static int id_7f060053 = 2131099731;
    public static int id_7f06009e = 2131099806;
    public static int id_7f060102 = 2131099906;
    public static int id_7f060136 = 2131099958;
    public static int id_7f060402 = 2131100674;
    public static int id_7f060444 = 2131100740;
    public static int id_7f060054 = 2131099732;
    public static int id_7f06009f = 2131099807;
    public static int id_7f060103 = 2131099907;
    public static int id_7f060137 = 2131099959;
    public static int id_7f060403 = 2131100675;
    public static int id_7f060445 = 2131100741;
    public static int id_7f060055 = 2131099733;
    public static int id_7f0600a0 = 2131099808;
    public static int id_7f060104 = 2131099908;
    public static int id_7f060138 = 2131099960;
    public static int id_7f060404 = 2131100676;
    public static int id_7f060446 = 2131100742;
    public static int id_7f060056 = 2131099734;
    public static int id_7f0600a1 = 2131099809;
    public static int id_7f060105 = 2131099909;
    public static int id_7f060390 = 2131100560;
    public static int id_7f060405 = 2131100677;
    public static int id_7f060447 = 2131100743;
    public static int id_7f060057 = 2131099735;
    public static int id_7f0600a2 = 2131099810;
    public static int id_7f060106 = 2131099910;
    public static int id_7f0603ca = 2131100618;
    public static int id_7f060406 = 2131100678;
    public static int id_7f060448 = 2131100744;
    public static int id_7f060058 = 2131099736;
    public static int id_7f0600a3 = 2131099811;
    public static int id_7f060107 = 2131099911;
    public static int id_7f0603cb = 2131100619;
    public static int id_7f060407 = 2131100679;
    public static int id_7f060449 = 2131100745;
    public static int id_7f060065 = 2131099749;
    public static int id_7f0600a4 = 2131099812;
    public static int id_7f060108 = 2131099912;
    public static int id_7f0603cc = 2131100620;
    public static int id_7f060408 = 2131100680;
    public static int id_7f06044a = 2131100746;
    public static int id_7f060066 = 2131099750;
    public static int id_7f0600a5 = 2131099813;
    public static int id_7f060109 = 2131099913;
    public static int id_7f0603cd = 2131100621;
    public static int id_7f060409 = 2131100681;
    public static int id_7f06044b = 2131100747;
    /**
     * Smallest value in the group, 2131099675, from 2131099648 plus 0x1b, which is 27, even though
     * it is declared near the middle of the class.
     */
    public static int id_7f06001b = 2131099675;
    public static int id_7f060067 = 2131099751;
    public static int id_7f0600a6 = 2131099814;
    public static int id_7f06010a = 2131099914;
    public static int id_7f0603ce = 2131100622;
    public static int id_7f06040a = 2131100682;
    public static int id_7f06044c = 2131100748;
    public static int id_7f06001c = 2131099676;
    public static int id_7f060068 = 2131099752;
    public static int id_7f0600a7 = 2131099815;
    public static int id_7f06010b = 2131099915;
    public static int id_7f0603cf = 2131100623;
    public static int id_7f06040b = 2131100683;
    public static int id_7f06044d = 2131100749;
    public static int id_7f06001d = 2131099677;
    public static int id_7f060069 = 2131099753;
    public static int id_7f0600a8 = 2131099816;
    public static int id_7f06010c = 2131099916;
    public static int id_7f0603d0 = 2131100624;
    public static int id_7f06040c = 2131100684;
    public static int id_7f06044e = 2131100750;
    public static int id_7f06001e = 2131099678;
    public static int id_7f06006a = 2131099754;
    public static int id_7f0600a9 = 2131099817;
    public static int id_7f06010d = 2131099917;
    public static int id_7f0603d1 = 2131100625;
    public static int id_7f06040d = 2131100685;
    public static int id_7f06044f = 2131100751;
    public static int id_7f06001f = 2131099679;
    public static int id_7f06006b = 2131099755;
    public static int id_7f0600aa = 2131099818;
    public static int id_7f06010e = 2131099918;
    public static int id_7f0603d2 = 2131100626;
    public static int id_7f06040e = 2131100686;
    public static int id_7f060450 = 2131100752;
    public static int id_7f060020 = 2131099680;
    public static int id_7f06006c = 2131099756;
    public static int id_7f0600ab = 2131099819;
    public static int id_7f06010f = 2131099919;
    public static int id_7f0603d3 = 2131100627;
    public static int id_7f06040f = 2131100687;
    public static int id_7f060451 = 2131100753;
    public static int id_7f060021 = 2131099681;
    public static int id_7f06006d = 2131099757;
    public static int id_7f0600ac = 2131099820;
    public static int id_7f060110 = 2131099920;
    public static int id_7f0603d4 = 2131100628;
    public static int id_7f060410 = 2131100688;
    public static int id_7f060452 = 2131100754;
    public static int id_7f060022 = 2131099682;
    public static int id_7f06006e = 2131099758;
    public static int id_7f0600ad = 2131099821;
    public static int id_7f060111 = 2131099921;
    public static int id_7f0603d5 = 2131100629;
    public static int id_7f060411 = 2131100689;
    /**
     * Largest value in the group: 0x453 is 1107, and 2131099648 plus 1107 is 2131100755.
     */
    public static int id_7f060453 = 2131100755;
    public static int id_7f060023 = 2131099683;
    public static int id_7f06006f = 2131099759;
    public static int id_7f0600ae = 2131099822;
    public static int id_7f060112 = 2131099922;
    public static int id_7f0603d6 = 2131100630;
    public static int id_7f060412 = 2131100690;
    public static int id_7f060024 = 2131099684;
    public static int id_7f060070 = 2131099760;
    public static int id_7f0600d9 = 2131099865;
    public static int id_7f060113 = 2131099923;
    public static int id_7f0603d7 = 2131100631;
    public static int id_7f060413 = 2131100691;
    public static int id_7f060025 = 2131099685;
    public static int id_7f060071 = 2131099761;
    public static int id_7f0600de = 2131099870;
    public static int id_7f060114 = 2131099924;
    public static int id_7f0603d8 = 2131100632;
    public static int id_7f060414 = 2131100692;
    public static int id_7f060026 = 2131099686;
    public static int id_7f060072 = 2131099762;
    public static int id_7f0600df = 2131099871;
    public static int id_7f060115 = 2131099925;
    public static int id_7f0603d9 = 2131100633;
    public static int id_7f060415 = 2131100693;
    public static int id_7f060027 = 2131099687;
    public static int id_7f060073 = 2131099763;
    public static int id_7f0600e0 = 2131099872;
    public static int id_7f060116 = 2131099926;
    public static int id_7f0603da = 2131100634;
    public static int id_7f060416 = 2131100694;
    public static int id_7f060028 = 2131099688;
    public static int id_7f060074 = 2131099764;
    public static int id_7f0600e1 = 2131099873;
    public static int id_7f060117 = 2131099927;
    public static int id_7f0603db = 2131100635;
    public static int id_7f060417 = 2131100695;
    public static int id_7f06002f = 2131099695;
    public static int id_7f060075 = 2131099765;
    public static int id_7f0600e2 = 2131099874;
    public static int id_7f060118 = 2131099928;
    public static int id_7f0603dc = 2131100636;
    public static int id_7f060418 = 2131100696;
    public static int id_7f060030 = 2131099696;
    public static int id_7f060076 = 2131099766;
    public static int id_7f0600e3 = 2131099875;
    public static int id_7f060119 = 2131099929;
    public static int id_7f0603dd = 2131100637;
    public static int id_7f060419 = 2131100697;
    public static int id_7f060031 = 2131099697;
    public static int id_7f060077 = 2131099767;
    public static int id_7f0600e4 = 2131099876;
    public static int id_7f06011a = 2131099930;
    public static int id_7f0603de = 2131100638;
    public static int id_7f06041a = 2131100698;
    public static int id_7f060032 = 2131099698;
    public static int id_7f060078 = 2131099768;
    public static int id_7f0600e5 = 2131099877;
    public static int id_7f06011b = 2131099931;
    public static int id_7f0603df = 2131100639;
    public static int id_7f06041b = 2131100699;
    public static int id_7f060033 = 2131099699;
    public static int id_7f060084 = 2131099780;
    public static int id_7f0600e6 = 2131099878;
    public static int id_7f06011c = 2131099932;
    public static int id_7f0603e0 = 2131100640;
    public static int id_7f06041c = 2131100700;
    public static int id_7f060034 = 2131099700;
    public static int id_7f060085 = 2131099781;
    public static int id_7f0600e7 = 2131099879;
    public static int id_7f06011d = 2131099933;
    public static int id_7f0603e1 = 2131100641;
    public static int id_7f06041d = 2131100701;
    public static int id_7f060035 = 2131099701;
    public static int id_7f060086 = 2131099782;
    public static int id_7f0600e8 = 2131099880;
    public static int id_7f06011e = 2131099934;
    public static int id_7f0603e2 = 2131100642;
    public static int id_7f060420 = 2131100704;
    public static int id_7f060036 = 2131099702;
    public static int id_7f060087 = 2131099783;
    public static int id_7f0600e9 = 2131099881;
    public static int id_7f06011f = 2131099935;
    public static int id_7f0603e3 = 2131100643;
    public static int id_7f060425 = 2131100709;
    public static int id_7f060037 = 2131099703;
    public static int id_7f060088 = 2131099784;
    public static int id_7f0600ea = 2131099882;
    public static int id_7f060120 = 2131099936;
    public static int id_7f0603e4 = 2131100644;
    public static int id_7f060426 = 2131100710;
    public static int id_7f060038 = 2131099704;
    public static int id_7f060089 = 2131099785;
    public static int id_7f0600eb = 2131099883;
    public static int id_7f060121 = 2131099937;
    public static int id_7f0603e5 = 2131100645;
    public static int id_7f060427 = 2131100711;
    public static int id_7f060039 = 2131099705;
    public static int id_7f06008a = 2131099786;
    public static int id_7f0600ec = 2131099884;
    public static int id_7f060122 = 2131099938;
    public static int id_7f0603e6 = 2131100646;
    public static int id_7f060428 = 2131100712;
    public static int id_7f06003a = 2131099706;
    public static int id_7f06008b = 2131099787;
    public static int id_7f0600ed = 2131099885;
    public static int id_7f060123 = 2131099939;
    public static int id_7f0603e7 = 2131100647;
    /**
     * The last declaration, holding 2131100713, which is one less than id_7f06042a at the top of
     * the class; again the textual end of the class is not its numeric end.
     */
    public static int id_7f060429 = 2131100713;
  }

  /**
   * Eighteen values, exactly the nine entries of styleable_7f040002 together with the nine of
   * styleable_7f0403f2, in ascending order. The arrays repeat these numbers as literals instead of
   * reading these fields, so neither is computed from the other; a value changed here alone leaves
   * the arrays holding the old number, and comparisons between an array entry and a field here
   * would then fail.
   */
  public static final class LayoutIds {
    /**
     * Equals styleable_7f040002[0]: 0x7f040000 is 2130968576, and adding 2 gives 2130968578, the
     * entry whose position is stored in styleable_7f040002_7f040002.
     */
    public static int id_7f040002 = 2130968578;
    public static int id_7f040141 = 2130968897;
    public static int id_7f040142 = 2130968898;
    public static int id_7f040143 = 2130968899;
    /**
     * Equals the entry at position 4 of styleable_7f040002: 0x190 is 400, and 2130968576 plus 400
     * is 2130968976.
     */
    public static int id_7f040190 = 2130968976;
    public static int id_7f04024d = 2130969165;
    public static int id_7f0403c8 = 2130969544;
    /**
     * Starts a run of nine consecutive values, 2130969586 through 2130969594, that together make
     * up styleable_7f0403f2 in the same order; this one is its entry at position 0.
     */
    public static int id_7f0403f2 = 2130969586;
    public static int id_7f0403f3 = 2130969587;
    public static int id_7f0403f4 = 2130969588;
    public static int id_7f0403f5 = 2130969589;
    public static int id_7f0403f6 = 2130969590;
    public static int id_7f0403f7 = 2130969591;
    public static int id_7f0403f8 = 2130969592;
    public static int id_7f0403f9 = 2130969593;
    /**
     * Ends the consecutive run: 0x3fa is 1018, giving 2130969594, the entry at position 8 of
     * styleable_7f0403f2.
     */
    public static int id_7f0403fa = 2130969594;
    /**
     * Equals the entry at position 7 of styleable_7f040002: 0x43c is 1084, and 2130968576 plus
     * 1084 is 2130969660.
     */
    public static int id_7f04043c = 2130969660;
    public static int id_7f0404df = 2130969823;
  }

  /**
   * Fifteen values sharing the upper half 0x7f13, declared in ascending order. They form short
   * consecutive runs with gaps between them, for example 0x7f1300d9 to 0x7f1300dd is a run of
   * five, while 0x7f130060 to 0x7f1300cf jumps by 111.
   */
  public static final class StyleIds {
    /**
     * Worked value: 0x7f130000 is 2131951616, and adding 0x1c, which is 28, gives 2131951644.
     */
    public static int id_7f13001c = 2131951644;
    public static int id_7f13001d = 2131951645;
    public static int id_7f130043 = 2131951683;
    public static int id_7f130044 = 2131951684;
    public static int id_7f13004e = 2131951694;
    public static int id_7f13005b = 2131951707;
    public static int id_7f130060 = 2131951712;
    public static int id_7f1300cf = 2131951823;
    public static int id_7f1300d0 = 2131951824;
    public static int id_7f1300d1 = 2131951825;
    public static int id_7f1300d9 = 2131951833;
    public static int id_7f1300da = 2131951834;
    public static int id_7f1300db = 2131951835;
    public static int id_7f1300dc = 2131951836;
    public static int id_7f1300dd = 2131951837;
  }

  /**
   * Twenty-three values sharing the upper half 0x7f14, declared in ascending order from 2132017163
   * to 2132017802, with runs such as 0x7f14012c to 0x7f140134 of nine consecutive values separated
   * by gaps.
   */
  public static final class ThemeIds {
    /**
     * Worked value: 0x7f140000 is 2132017152, and adding 0xb, which is 11, gives 2132017163.
     */
    public static int id_7f14000b = 2132017163;
    public static int id_7f14000c = 2132017164;
    public static int id_7f14000d = 2132017165;
    public static int id_7f14000e = 2132017166;
    public static int id_7f14007c = 2132017276;
    public static int id_7f140124 = 2132017444;
    public static int id_7f140125 = 2132017445;
    public static int id_7f140126 = 2132017446;
    public static int id_7f140127 = 2132017447;
    public static int id_7f140128 = 2132017448;
    public static int id_7f14012c = 2132017452;
    public static int id_7f14012d = 2132017453;
    public static int id_7f14012e = 2132017454;
    public static int id_7f14012f = 2132017455;
    public static int id_7f140130 = 2132017456;
    public static int id_7f140131 = 2132017457;
    public static int id_7f140132 = 2132017458;
    public static int id_7f140133 = 2132017459;
    public static int id_7f140134 = 2132017460;
    public static int id_7f140149 = 2132017481;
    public static int id_7f140158 = 2132017496;
    public static int id_7f140159 = 2132017497;
    /**
     * Largest value in the group: 0x28a is 650, and 2132017152 plus 650 is 2132017802.
     */
    public static int id_7f14028a = 2132017802;
  }

  /**
   * Declared in rows of four that step through the range, like ColorIds, with values from
   * 2131230842 (0x7f08007a) to 2131231178 (0x7f0801ca) and gaps in between. Since the order of
   * declarations carries no numeric meaning, find an entry by its name rather than by where it
   * sits.
   */
  public static final class DrawableIds {
    /**
     * Worked value: 0x7f080000 is 2131230720, and adding 0xb4, which is 180, gives 2131230900.
     */
    public static int id_7f0800b4 = 2131230900;
    public static int id_7f0800f3 = 2131230963;
    public static int id_7f080132 = 2131231026;
    public static int id_7f0801ae = 2131231150;
    public static int id_7f0800b5 = 2131230901;
    public static int id_7f0800f4 = 2131230964;
    public static int id_7f080133 = 2131231027;
    public static int id_7f0801af = 2131231151;
    public static int id_7f0800b6 = 2131230902;
    public static int id_7f0800f6 = 2131230966;
    public static int id_7f080134 = 2131231028;
    public static int id_7f0801b0 = 2131231152;
    public static int id_7f0800b7 = 2131230903;
    public static int id_7f0800f7 = 2131230967;
    public static int id_7f080135 = 2131231029;
    public static int id_7f0801b1 = 2131231153;
    public static int id_7f0800b8 = 2131230904;
    public static int id_7f0800f8 = 2131230968;
    public static int id_7f080136 = 2131231030;
    public static int id_7f0801b2 = 2131231154;
    public static int id_7f0800b9 = 2131230905;
    public static int id_7f0800f9 = 2131230969;
    public static int id_7f080137 = 2131231031;
    public static int id_7f0801b3 = 2131231155;
    public static int id_7f0800ba = 2131230906;
    public static int id_7f0800fa = 2131230970;
    public static int id_7f080138 = 2131231032;
    public static int id_7f0801b4 = 2131231156;
    public static int id_7f0800bb = 2131230907;
    public static int id_7f0800fb = 2131230971;
    public static int id_7f080139 = 2131231033;
    public static int id_7f0801b5 = 2131231157;
    public static int id_7f0800bc = 2131230908;
    public static int id_7f0800ff = 2131230975;
    public static int id_7f08013a = 2131231034;
    public static int id_7f0801b6 = 2131231158;
    public static int id_7f0800bd = 2131230909;
    public static int id_7f080100 = 2131230976;
    public static int id_7f08013b = 2131231035;
    public static int id_7f0801b7 = 2131231159;
    public static int id_7f0800c0 = 2131230912;
    public static int id_7f080101 = 2131230977;
    public static int id_7f08013c = 2131231036;
    public static int id_7f0801b8 = 2131231160;
    public static int id_7f0800c1 = 2131230913;
    public static int id_7f080106 = 2131230982;
    public static int id_7f08013d = 2131231037;
    public static int id_7f0801b9 = 2131231161;
    public static int id_7f0800c2 = 2131230914;
    public static int id_7f080107 = 2131230983;
    public static int id_7f08013e = 2131231038;
    public static int id_7f0801ba = 2131231162;
    public static int id_7f0800c3 = 2131230915;
    public static int id_7f080109 = 2131230985;
    public static int id_7f08013f = 2131231039;
    public static int id_7f0801bb = 2131231163;
    public static int id_7f0800c4 = 2131230916;
    public static int id_7f08010a = 2131230986;
    public static int id_7f080140 = 2131231040;
    public static int id_7f0801bc = 2131231164;
    public static int id_7f0800c5 = 2131230917;
    public static int id_7f08010b = 2131230987;
    public static int id_7f080141 = 2131231041;
    public static int id_7f0801bd = 2131231165;
    public static int id_7f0800c6 = 2131230918;
    public static int id_7f08010c = 2131230988;
    public static int id_7f080142 = 2131231042;
    public static int id_7f0801bf = 2131231167;
    public static int id_7f0800c7 = 2131230919;
    public static int id_7f08010d = 2131230989;
    public static int id_7f080143 = 2131231043;
    public static int id_7f0801c0 = 2131231168;
    public static int id_7f0800c8 = 2131230920;
    public static int id_7f08010e = 2131230990;
    public static int id_7f080144 = 2131231044;
    public static int id_7f0801c1 = 2131231169;
    public static int id_7f0800c9 = 2131230921;
    public static int id_7f08010f = 2131230991;
    public static int id_7f080145 = 2131231045;
    public static int id_7f0801c2 = 2131231170;
    public static int id_7f0800ca = 2131230922;
    public static int id_7f080110 = 2131230992;
    public static int id_7f080146 = 2131231046;
    public static int id_7f0801c3 = 2131231171;
    public static int id_7f0800cb = 2131230923;
    public static int id_7f080111 = 2131230993;
    public static int id_7f080147 = 2131231047;
    public static int id_7f0801c6 = 2131231174;
    public static int id_7f0800cc = 2131230924;
    public static int id_7f080112 = 2131230994;
    public static int id_7f080148 = 2131231048;
    public static int id_7f0801c7 = 2131231175;
    public static int id_7f0800cd = 2131230925;
    public static int id_7f080113 = 2131230995;
    public static int id_7f080149 = 2131231049;
    public static int id_7f0801c8 = 2131231176;
    public static int id_7f0800ce = 2131230926;
    public static int id_7f080115 = 2131230997;
    public static int id_7f08014a = 2131231050;
    /**
     * Largest value in the group: 0x1ca is 458, and 2131230720 plus 458 is 2131231178.
     */
    public static int id_7f0801ca = 2131231178;
    public static int id_7f0800cf = 2131230927;
    public static int id_7f080116 = 2131230998;
    public static int id_7f08014b = 2131231051;
    /**
     * Smallest value in the group, 2131230842, from 2131230720 plus 0x7a, which is 122, even
     * though it appears about halfway down the class.
     */
    public static int id_7f08007a = 2131230842;
    public static int id_7f0800d0 = 2131230928;
    public static int id_7f080117 = 2131230999;
    public static int id_7f08014c = 2131231052;
    public static int id_7f08007b = 2131230843;
    public static int id_7f0800d1 = 2131230929;
    public static int id_7f080118 = 2131231000;
    public static int id_7f080158 = 2131231064;
    public static int id_7f08007c = 2131230844;
    public static int id_7f0800d2 = 2131230930;
    public static int id_7f080119 = 2131231001;
    public static int id_7f080159 = 2131231065;
    public static int id_7f08007d = 2131230845;
    public static int id_7f0800d4 = 2131230932;
    public static int id_7f08011a = 2131231002;
    public static int id_7f08015a = 2131231066;
    public static int id_7f08007e = 2131230846;
    public static int id_7f0800d5 = 2131230933;
    public static int id_7f08011b = 2131231003;
    public static int id_7f080165 = 2131231077;
    public static int id_7f08007f = 2131230847;
    public static int id_7f0800d6 = 2131230934;
    public static int id_7f08011c = 2131231004;
    public static int id_7f080166 = 2131231078;
    public static int id_7f080080 = 2131230848;
    public static int id_7f0800d7 = 2131230935;
    public static int id_7f08011d = 2131231005;
    public static int id_7f080167 = 2131231079;
    public static int id_7f080081 = 2131230849;
    public static int id_7f0800d8 = 2131230936;
    public static int id_7f08011e = 2131231006;
    public static int id_7f080168 = 2131231080;
    public static int id_7f080082 = 2131230850;
    public static int id_7f0800d9 = 2131230937;
    public static int id_7f08011f = 2131231007;
    public static int id_7f080169 = 2131231081;
    public static int id_7f08008b = 2131230859;
    public static int id_7f0800da = 2131230938;
    public static int id_7f080120 = 2131231008;
    public static int id_7f08016a = 2131231082;
    public static int id_7f08008c = 2131230860;
    public static int id_7f0800e1 = 2131230945;
    public static int id_7f080121 = 2131231009;
    public static int id_7f08016b = 2131231083;
    public static int id_7f08008d = 2131230861;
    public static int id_7f0800e2 = 2131230946;
    public static int id_7f080122 = 2131231010;
    public static int id_7f08016c = 2131231084;
    public static int id_7f08008e = 2131230862;
    public static int id_7f0800e3 = 2131230947;
    public static int id_7f080123 = 2131231011;
    public static int id_7f08016d = 2131231085;
    public static int id_7f08008f = 2131230863;
    public static int id_7f0800e4 = 2131230948;
    public static int id_7f080124 = 2131231012;
    public static int id_7f08016e = 2131231086;
    public static int id_7f080090 = 2131230864;
    public static int id_7f0800e5 = 2131230949;
    public static int id_7f080125 = 2131231013;
    public static int id_7f08016f = 2131231087;
    public static int id_7f080091 = 2131230865;
    public static int id_7f0800e8 = 2131230952;
    public static int id_7f080126 = 2131231014;
    public static int id_7f080196 = 2131231126;
    public static int id_7f080092 = 2131230866;
    public static int id_7f0800e9 = 2131230953;
    public static int id_7f080127 = 2131231015;
    public static int id_7f080197 = 2131231127;
    public static int id_7f080093 = 2131230867;
    public static int id_7f0800ea = 2131230954;
    public static int id_7f080128 = 2131231016;
    public static int id_7f0801a5 = 2131231141;
    public static int id_7f080094 = 2131230868;
    public static int id_7f0800eb = 2131230955;
    public static int id_7f080129 = 2131231017;
    public static int id_7f0801a6 = 2131231142;
    public static int id_7f0800a8 = 2131230888;
    public static int id_7f0800ec = 2131230956;
    public static int id_7f08012a = 2131231018;
    public static int id_7f0801a7 = 2131231143;
    public static int id_7f0800a9 = 2131230889;
    public static int id_7f0800ed = 2131230957;
    public static int id_7f08012b = 2131231019;
    public static int id_7f0801a8 = 2131231144;
    public static int id_7f0800af = 2131230895;
    public static int id_7f0800ee = 2131230958;
    public static int id_7f08012c = 2131231020;
    public static int id_7f0801a9 = 2131231145;
    public static int id_7f0800b0 = 2131230896;
    public static int id_7f0800ef = 2131230959;
    public static int id_7f08012d = 2131231021;
    public static int id_7f0801aa = 2131231146;
    public static int id_7f0800b1 = 2131230897;
    public static int id_7f0800f0 = 2131230960;
    public static int id_7f08012e = 2131231022;
    public static int id_7f0801ab = 2131231147;
    public static int id_7f0800b2 = 2131230898;
    public static int id_7f0800f1 = 2131230961;
    public static int id_7f08012f = 2131231023;
    public static int id_7f0801ac = 2131231148;
    public static int id_7f0800b3 = 2131230899;
    public static int id_7f0800f2 = 2131230962;
    public static int id_7f080131 = 2131231025;
    public static int id_7f0801ad = 2131231149;
  }

  /**
   * Values sharing the upper half 0x7f07, mostly ascending, but the fields named id_7f070051 to
   * id_7f07035b alternate between low parts near 0x50 and near 0x350. The range runs from
   * 2131165265 (0x7f070051) to 2131166043 (0x7f07035b).
   */
  public static final class DimenIds {
    /**
     * Worked value: 0x7f070000 is 2131165184, and adding 0x6c, which is 108, gives 2131165292.
     */
    public static int id_7f07006c = 2131165292;
    public static int id_7f07006d = 2131165293;
    public static int id_7f07006e = 2131165294;
    public static int id_7f07006f = 2131165295;
    public static int id_7f070070 = 2131165296;
    public static int id_7f070071 = 2131165297;
    public static int id_7f070072 = 2131165298;
    public static int id_7f070073 = 2131165299;
    public static int id_7f070074 = 2131165300;
    public static int id_7f070075 = 2131165301;
    public static int id_7f070076 = 2131165302;
    public static int id_7f0700b7 = 2131165367;
    public static int id_7f070334 = 2131166004;
    public static int id_7f070335 = 2131166005;
    public static int id_7f070345 = 2131166021;
    public static int id_7f070346 = 2131166022;
    public static int id_7f070347 = 2131166023;
    public static int id_7f070348 = 2131166024;
    public static int id_7f070349 = 2131166025;
    public static int id_7f07034a = 2131166026;
    public static int id_7f07034b = 2131166027;
    public static int id_7f07034c = 2131166028;
    public static int id_7f07034d = 2131166029;
    public static int id_7f07034e = 2131166030;
    public static int id_7f07034f = 2131166031;
    public static int id_7f070350 = 2131166032;
    /**
     * Smallest value in the group: 0x51 is 81, and 2131165184 plus 81 is 2131165265, although
     * several larger values are declared before it.
     */
    public static int id_7f070051 = 2131165265;
    public static int id_7f070351 = 2131166033;
    public static int id_7f070052 = 2131165266;
    public static int id_7f07035a = 2131166042;
    public static int id_7f070053 = 2131165267;
    /**
     * Largest value in the group: 0x35b is 859, and 2131165184 plus 859 gives 2131166043.
     */
    public static int id_7f07035b = 2131166043;
    public static int id_7f070054 = 2131165268;
    public static int id_7f070056 = 2131165270;
    public static int id_7f070057 = 2131165271;
    public static int id_7f070058 = 2131165272;
    public static int id_7f070059 = 2131165273;
    public static int id_7f07005a = 2131165274;
    public static int id_7f07005b = 2131165275;
    public static int id_7f07005c = 2131165276;
    public static int id_7f07005d = 2131165277;
    public static int id_7f07005e = 2131165278;
    public static int id_7f07005f = 2131165279;
    public static int id_7f070060 = 2131165280;
    public static int id_7f070061 = 2131165281;
    public static int id_7f070062 = 2131165282;
    public static int id_7f070063 = 2131165283;
    public static int id_7f070064 = 2131165284;
    public static int id_7f070065 = 2131165285;
    public static int id_7f070066 = 2131165286;
    public static int id_7f070067 = 2131165287;
    public static int id_7f070068 = 2131165288;
    public static int id_7f070069 = 2131165289;
    public static int id_7f07006a = 2131165290;
    public static int id_7f07006b = 2131165291;
  }

  /**
   * Five consecutive values from 2131296256, that is 0x7f090000 with a low part of zero, to
   * 2131296260, declared in ascending order.
   */
  public static final class IdIds {
    public static int id_7f090000 = 2131296256;
    public static int id_7f090001 = 2131296257;
    public static int id_7f090002 = 2131296258;
    public static int id_7f090003 = 2131296259;
    public static int id_7f090004 = 2131296260;
  }

  /**
   * A single value, 2131755008, which is exactly 0x7f100000, so its low part is zero.
   */
  public static final class InterpolatorIds {
    public static int id_7f100000 = 2131755008;
  }

  /**
   * Two ascending blocks: the first runs from 0x7f0d0048 to 0x7f0d009c and the second from
   * 0x7f0d001c to 0x7f0d0047. The last field of the second block, holding 2131558471, is
   * numerically just before the first field of the class, holding 2131558472.
   */
  public static final class IntegerIds {
    /**
     * Worked value: 0x7f0d0000 is 2131558400, and adding 0x48, which is 72, gives 2131558472.
     */
    public static int id_7f0d0048 = 2131558472;
    public static int id_7f0d0049 = 2131558473;
    public static int id_7f0d004a = 2131558474;
    public static int id_7f0d004b = 2131558475;
    public static int id_7f0d004c = 2131558476;
    public static int id_7f0d004d = 2131558477;
    public static int id_7f0d004e = 2131558478;
    public static int id_7f0d004f = 2131558479;
    public static int id_7f0d0050 = 2131558480;
    public static int id_7f0d0051 = 2131558481;
    public static int id_7f0d0052 = 2131558482;
    public static int id_7f0d0053 = 2131558483;
    public static int id_7f0d005b = 2131558491;
    public static int id_7f0d008a = 2131558538;
    public static int id_7f0d008b = 2131558539;
    public static int id_7f0d008c = 2131558540;
    public static int id_7f0d0094 = 2131558548;
    public static int id_7f0d0098 = 2131558552;
    public static int id_7f0d009a = 2131558554;
    public static int id_7f0d009b = 2131558555;
    public static int id_7f0d009c = 2131558556;
    /**
     * Start of the second block and the smallest value in the group: 0x1c is 28, so 2131558400
     * plus 28 gives 2131558428.
     */
    public static int id_7f0d001c = 2131558428;
    public static int id_7f0d001d = 2131558429;
    public static int id_7f0d001e = 2131558430;
    public static int id_7f0d001f = 2131558431;
    public static int id_7f0d0020 = 2131558432;
    public static int id_7f0d0021 = 2131558433;
    public static int id_7f0d0022 = 2131558434;
    public static int id_7f0d0023 = 2131558435;
    public static int id_7f0d0024 = 2131558436;
    public static int id_7f0d0025 = 2131558437;
    public static int id_7f0d0026 = 2131558438;
    public static int id_7f0d0027 = 2131558439;
    public static int id_7f0d0028 = 2131558440;
    public static int id_7f0d0029 = 2131558441;
    public static int id_7f0d002a = 2131558442;
    public static int id_7f0d002b = 2131558443;
    public static int id_7f0d002c = 2131558444;
    public static int id_7f0d002d = 2131558445;
    public static int id_7f0d002e = 2131558446;
    public static int id_7f0d002f = 2131558447;
    public static int id_7f0d0030 = 2131558448;
    public static int id_7f0d0031 = 2131558449;
    public static int id_7f0d0032 = 2131558450;
    public static int id_7f0d0033 = 2131558451;
    /**
     * Worked value: 0x46 is 70, and 2131558400 plus 70 is 2131558470; the step from id_7f0d0033
     * holding 2131558451 to this field is 19.
     */
    public static int id_7f0d0046 = 2131558470;
    public static int id_7f0d0047 = 2131558471;
  }
}
