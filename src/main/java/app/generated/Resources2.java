/*
 * Holds integer identifiers in eleven nested static classes, from Layout to Raws, as public static
 * int fields that callers read directly, for example Resources2.Strings.string_A. No methods
 * exist, so nothing computes or checks these values at runtime. Each nested class has its own
 * fixed upper 16 bits, from 0x7f03 in Layout to 0x7f17 in Raws, so a value from one nested class
 * can never equal a value from another. Java initializes each nested class, and sets its fields,
 * the first time that class is used, separately from the others.
 */
package app.generated;

/**
 * The outer class declares no fields of its own, so all values live in the nested classes. Because
 * none of those fields is final, none is a compile-time constant. Other classes therefore read the
 * current value at runtime instead of copying it in when they compile, and the fields cannot be
 * used as switch case labels.
 */
public final class Resources2 {

    /**
     * The six values run from 0x7f030004 to 0x7f030009 in steps of one, in the same order as they
     * are declared. For example, layout_c is layout_a plus 2, which is 0x7f030006.
     */
    public static final class Layout {
        /**
         * Any code can reassign this field, as it is public, static and not final. A reader that
         * runs after the reassignment sees the new value, while a copy taken earlier keeps the old
         * one.
         */
        public static int layout_a = 0x7f030004;

        public static int layout_b = 0x7f030005;

        public static int layout_c = 0x7f030006;

        public static int layout_d = 0x7f030007;

        public static int layout_e = 0x7f030008;

        public static int layout_f = 0x7f030009;

    }

    /**
     * Every value here begins with 0x7f06. The values are not in declaration order, and string_a
     * at 0x7f060025 is the smallest of them, even though it is declared after string_Z.
     */
    public static final class Strings {

        public static int string_A = 0x7f0600bd;

        public static int string_B = 0x7f0600be;

        public static int string_C = 0x7f0600bf;

        public static int string_D = 0x7f0600c0;

        public static int string_E = 0x7f0600c1;

        public static int string_F = 0x7f0600c2;

        public static int string_G = 0x7f0600c3;

        public static int string_H = 0x7f0600c4;

        public static int string_I = 0x7f0600c5;

        /**
         * The values step by one from string_A at 0x7f0600bd to string_I at 0x7f0600c5, then jump
         * to 0x7f0600fa here. So code must not find a field's value by counting up from string_A.
         */
        public static int string_J = 0x7f0600fa;

        public static int string_K = 0x7f0600fb;

        public static int string_L = 0x7f0600fc;

        /**
         * 0x7f0600fd is skipped between string_L and string_M. Adding one to a value can therefore
         * give a number that no field in Strings holds.
         */
        public static int string_M = 0x7f0600fe;

        public static int string_N = 0x7f060388;

        public static int string_O = 0x7f060389;

        public static int string_P = 0x7f06038a;

        public static int string_Q = 0x7f060399;

        public static int string_R = 0x7f06039a;

        public static int string_S = 0x7f06039b;

        public static int string_T = 0x7f06039c;

        public static int string_U = 0x7f06039d;

        public static int string_V = 0x7f06039f;

        public static int string_W = 0x7f0603a0;

        public static int string_X = 0x7f0603a1;

        public static int string_Y = 0x7f0603ac;

        public static int string_Z = 0x7f0603ad;

        /**
         * From here on, the single-letter names and the letter-plus-zero names alternate. Their
         * values come from two separate ranges: string_a at 0x7f060025 is low, while string_a0 at
         * 0x7f0603ae is high. So alphabetical order says nothing about numeric order.
         */
        public static int string_a = 0x7f060025;

        public static int string_a0 = 0x7f0603ae;

        public static int string_b = 0x7f060029;

        public static int string_b0 = 0x7f0603bc;

        public static int string_c = 0x7f06002a;

        public static int string_c0 = 0x7f0603ca;

        public static int string_d = 0x7f06002b;

        public static int string_d0 = 0x7f0603cb;

        public static int string_e = 0x7f06002c;

        public static int string_e0 = 0x7f0603cc;

        public static int string_f = 0x7f06002d;

        public static int string_f0 = 0x7f0603cd;

        public static int string_g = 0x7f06002e;

        public static int string_g0 = 0x7f0603ce;

        public static int string_h = 0x7f06002f;

        public static int string_h0 = 0x7f0603d2;

        public static int string_i = 0x7f060030;

        public static int string_i0 = 0x7f0603da;

        public static int string_j = 0x7f06005a;

        public static int string_j0 = 0x7f0603e0;

        public static int string_k = 0x7f06005b;

        public static int string_k0 = 0x7f0603e1;

        public static int string_l = 0x7f06005c;

        public static int string_m = 0x7f06005d;

        public static int string_n = 0x7f06005e;

        public static int string_o = 0x7f060091;

        public static int string_p = 0x7f060097;

        public static int string_q = 0x7f060098;

        public static int string_r = 0x7f060099;

        public static int string_s = 0x7f06009a;

        public static int string_t = 0x7f06009b;

        public static int string_u = 0x7f06009c;

        public static int string_v = 0x7f0600a6;

        public static int string_w = 0x7f0600b4;

        public static int string_x = 0x7f0600ba;

        public static int string_y = 0x7f0600bb;

        public static int string_z = 0x7f0600bc;

    }

    /**
     * Every value begins with 0x7f07 and rises in declaration order, from dimen_a at 0x7f070051 to
     * dimen_y at 0x7f0704bc. The run from dimen_o (0x7f070208) to dimen_x (0x7f070211) has no
     * gaps, so a value in that run minus dimen_o gives its place in the run: dimen_s is 0x7f07020c
     * - 0x7f070208 = 4.
     */
    public static final class Dimens {

        public static int dimen_a = 0x7f070051;

        public static int dimen_b = 0x7f070052;

        public static int dimen_c = 0x7f0700be;

        public static int dimen_d = 0x7f0700bf;

        public static int dimen_e = 0x7f0700c0;

        public static int dimen_f = 0x7f0700c1;

        public static int dimen_g = 0x7f0700c2;

        public static int dimen_h = 0x7f0700c3;

        public static int dimen_i = 0x7f0700c4;

        public static int dimen_j = 0x7f0700c5;

        public static int dimen_k = 0x7f0700c6;

        public static int dimen_l = 0x7f0700c7;

        public static int dimen_m = 0x7f070115;

        public static int dimen_n = 0x7f070116;

        public static int dimen_o = 0x7f070208;

        public static int dimen_p = 0x7f070209;

        public static int dimen_q = 0x7f07020a;

        public static int dimen_r = 0x7f07020b;

        public static int dimen_s = 0x7f07020c;

        public static int dimen_t = 0x7f07020d;

        public static int dimen_u = 0x7f07020e;

        public static int dimen_v = 0x7f07020f;

        public static int dimen_w = 0x7f070210;

        public static int dimen_x = 0x7f070211;

        public static int dimen_y = 0x7f0704bc;

    }

    /**
     * Every value begins with 0x7f08. The uppercase names hold higher values than the lowercase
     * ones: drawable_A at 0x7f0801bf comes right after drawable_z at 0x7f0801be.
     */
    public static final class Drawables {

        public static int drawable_A = 0x7f0801bf;

        public static int drawable_B = 0x7f0801c0;

        public static int drawable_C = 0x7f0801c1;

        public static int drawable_D = 0x7f0801c2;

        public static int drawable_E = 0x7f0802d5;

        public static int drawable_F = 0x7f0802d6;

        public static int drawable_G = 0x7f0802d7;

        public static int drawable_H = 0x7f0802d8;

        public static int drawable_I = 0x7f08030d;

        public static int drawable_J = 0x7f08030e;

        public static int drawable_K = 0x7f08030f;

        public static int drawable_L = 0x7f080382;

        public static int drawable_M = 0x7f080383;

        public static int drawable_N = 0x7f080384;

        public static int drawable_O = 0x7f080388;

        public static int drawable_P = 0x7f0803b2;

        /**
         * The lowercase names are declared after the uppercase ones but hold the lower values.
         * From drawable_n (0x7f0801b2) through drawable_z and on to drawable_D (0x7f0801c2), the
         * values step by one with no gaps.
         */
        public static int drawable_a = 0x7f080085;

        public static int drawable_b = 0x7f080087;

        public static int drawable_c = 0x7f08008d;

        public static int drawable_d = 0x7f08008e;

        public static int drawable_e = 0x7f08008f;

        public static int drawable_f = 0x7f080090;

        public static int drawable_g = 0x7f080094;

        public static int drawable_h = 0x7f080096;

        public static int drawable_i = 0x7f0800a1;

        public static int drawable_j = 0x7f080111;

        public static int drawable_k = 0x7f080112;

        public static int drawable_l = 0x7f080113;

        public static int drawable_m = 0x7f080114;

        public static int drawable_n = 0x7f0801b2;

        public static int drawable_o = 0x7f0801b3;

        public static int drawable_p = 0x7f0801b4;

        public static int drawable_q = 0x7f0801b5;

        public static int drawable_r = 0x7f0801b6;

        public static int drawable_s = 0x7f0801b7;

        public static int drawable_t = 0x7f0801b8;

        public static int drawable_u = 0x7f0801b9;

        public static int drawable_v = 0x7f0801ba;

        public static int drawable_w = 0x7f0801bb;

        public static int drawable_x = 0x7f0801bc;

        public static int drawable_y = 0x7f0801bd;

        public static int drawable_z = 0x7f0801be;

    }

    /**
     * Each of the five values begins with 0x7f09.
     */
    public static final class Bools {

        public static int bool_a = 0x7f090007;

        public static int bool_b = 0x7f090008;

        public static int bool_c = 0x7f090009;

        /**
         * 0x7f09000a is skipped between bool_c and bool_d, so these values are not one unbroken
         * run.
         */
        public static int bool_d = 0x7f09000b;

        public static int bool_e = 0x7f09000c;

    }

    /**
     * Every value begins with 0x7f0b. As in Strings, the uppercase names come first in the source,
     * yet id_A at 0x7f0b0124 sits directly above id_z at 0x7f0b0123. The letter-plus-zero names,
     * id_a0 to id_k0, hold the highest values.
     */
    public static final class Ids {

        public static int id_A = 0x7f0b0124;

        public static int id_B = 0x7f0b016f;

        public static int id_C = 0x7f0b021c;

        public static int id_D = 0x7f0b02b6;

        public static int id_E = 0x7f0b02b9;

        public static int id_F = 0x7f0b038d;

        public static int id_G = 0x7f0b03d6;

        public static int id_H = 0x7f0b03de;

        public static int id_I = 0x7f0b03ec;

        public static int id_J = 0x7f0b03f9;

        public static int id_K = 0x7f0b0492;

        public static int id_L = 0x7f0b04f2;

        public static int id_M = 0x7f0b051a;

        public static int id_N = 0x7f0b0521;

        public static int id_O = 0x7f0b0525;

        public static int id_P = 0x7f0b055c;

        public static int id_Q = 0x7f0b055e;

        public static int id_R = 0x7f0b0561;

        public static int id_S = 0x7f0b0562;

        public static int id_T = 0x7f0b0566;

        public static int id_U = 0x7f0b0568;

        public static int id_V = 0x7f0b05c7;

        public static int id_W = 0x7f0b05f6;

        public static int id_X = 0x7f0b05f7;

        public static int id_Y = 0x7f0b05fd;

        public static int id_Z = 0x7f0b05fe;

        /**
         * id_a at 0x7f0b0063 is the lowest value in Ids. The single-letter lowercase names rise up
         * to id_z at 0x7f0b0123, and id_A follows at 0x7f0b0124.
         */
        public static int id_a = 0x7f0b0063;

        public static int id_a0 = 0x7f0b05ff;

        public static int id_b = 0x7f0b0065;

        public static int id_b0 = 0x7f0b0621;

        public static int id_c = 0x7f0b00bd;

        public static int id_c0 = 0x7f0b0646;

        public static int id_d = 0x7f0b00c0;

        public static int id_d0 = 0x7f0b064a;

        public static int id_e = 0x7f0b00c3;

        public static int id_e0 = 0x7f0b067d;

        public static int id_f = 0x7f0b00d2;

        public static int id_f0 = 0x7f0b0725;

        public static int id_g = 0x7f0b00d5;

        public static int id_g0 = 0x7f0b0727;

        public static int id_h = 0x7f0b00e7;

        public static int id_h0 = 0x7f0b0735;

        public static int id_i = 0x7f0b00f0;

        public static int id_i0 = 0x7f0b074d;

        public static int id_j = 0x7f0b00f9;

        public static int id_j0 = 0x7f0b0756;

        public static int id_k = 0x7f0b0109;

        public static int id_k0 = 0x7f0b0774;

        public static int id_l = 0x7f0b010a;

        public static int id_m = 0x7f0b010d;

        public static int id_n = 0x7f0b010e;

        public static int id_o = 0x7f0b0111;

        public static int id_p = 0x7f0b0112;

        public static int id_q = 0x7f0b0113;

        public static int id_r = 0x7f0b0115;

        public static int id_s = 0x7f0b0116;

        public static int id_t = 0x7f0b0117;

        public static int id_u = 0x7f0b011a;

        public static int id_v = 0x7f0b011b;

        public static int id_w = 0x7f0b011e;

        public static int id_x = 0x7f0b011f;

        public static int id_y = 0x7f0b0122;

        public static int id_z = 0x7f0b0123;

    }

    /**
     * Every value begins with 0x7f0e and rises in declaration order. From color_d (0x7f0e0140) to
     * color_j (0x7f0e0146) the values step by one, with no gaps.
     */
    public static final class Colors {

        public static int color_a = 0x7f0e0089;

        public static int color_b = 0x7f0e012c;

        public static int color_c = 0x7f0e012f;

        public static int color_d = 0x7f0e0140;

        public static int color_e = 0x7f0e0141;

        public static int color_f = 0x7f0e0142;

        public static int color_g = 0x7f0e0143;

        public static int color_h = 0x7f0e0144;

        public static int color_i = 0x7f0e0145;

        public static int color_j = 0x7f0e0146;

    }

    /**
     * Only two fields exist here. Both begin with 0x7f10.
     */
    public static final class Menus {

        public static int menu_a = 0x7f100000;

        /**
         * 0x7f100001 is skipped, so menu_b is menu_a plus 2, not plus 1.
         */
        public static int menu_b = 0x7f100002;

    }

    /**
     * Every value begins with 0x7f13. The names come in three series: single letters,
     * letter-plus-zero and letter-plus-one. Each series is placed in its own numeric range, so the
     * declaration order, which mixes the series, does not follow the values.
     */
    public static final class Styles {

        /**
         * The uppercase single-letter names, style_A to style_Z, lie between the lowercase ones
         * and style_a0. For example, style_Z is 0x7f130344 and style_a0 is 0x7f130345.
         */
        public static int style_A = 0x7f1300b9;

        public static int style_A0 = 0x7f130479;

        public static int style_B = 0x7f13013c;

        public static int style_B0 = 0x7f13047a;

        public static int style_C = 0x7f130167;

        public static int style_C0 = 0x7f13047b;

        public static int style_D = 0x7f1301a6;

        public static int style_D0 = 0x7f13047c;

        public static int style_E = 0x7f1301a7;

        public static int style_E0 = 0x7f13047d;

        public static int style_F = 0x7f1301aa;

        public static int style_F0 = 0x7f13047e;

        public static int style_G = 0x7f1301e9;

        public static int style_G0 = 0x7f13047f;

        public static int style_H = 0x7f1301ea;

        public static int style_H0 = 0x7f130480;

        public static int style_I = 0x7f13026c;

        public static int style_I0 = 0x7f130481;

        public static int style_J = 0x7f1302e7;

        public static int style_J0 = 0x7f130482;

        public static int style_K = 0x7f13032e;

        public static int style_K0 = 0x7f130483;

        public static int style_L = 0x7f130334;

        public static int style_L0 = 0x7f130484;

        public static int style_M = 0x7f130337;

        public static int style_M0 = 0x7f130485;

        public static int style_N = 0x7f130338;

        public static int style_N0 = 0x7f130486;

        public static int style_O = 0x7f130339;

        public static int style_O0 = 0x7f130487;

        public static int style_P = 0x7f13033a;

        public static int style_P0 = 0x7f130488;

        public static int style_Q = 0x7f13033b;

        public static int style_Q0 = 0x7f130489;

        public static int style_R = 0x7f13033c;

        public static int style_R0 = 0x7f13048a;

        public static int style_S = 0x7f13033d;

        public static int style_S0 = 0x7f13048b;

        public static int style_T = 0x7f13033e;

        public static int style_T0 = 0x7f13048c;

        public static int style_U = 0x7f13033f;

        public static int style_U0 = 0x7f1304ad;

        public static int style_V = 0x7f130340;

        public static int style_V0 = 0x7f1304b2;

        public static int style_W = 0x7f130341;

        public static int style_W0 = 0x7f1304f8;

        public static int style_X = 0x7f130342;

        public static int style_X0 = 0x7f130513;

        public static int style_Y = 0x7f130343;

        public static int style_Y0 = 0x7f130514;

        public static int style_Z = 0x7f130344;

        public static int style_Z0 = 0x7f13052e;

        /**
         * style_a at 0x7f130002 is the lowest value in Styles. The lowercase single-letter names
         * rise from there, with gaps such as 0x7f130003, which style_a skips over before style_b.
         */
        public static int style_a = 0x7f130002;

        public static int style_a0 = 0x7f130345;

        /**
         * The letter-plus-one names, style_a1 to style_k1, hold the highest values in Styles. They
         * range from 0x7f13053f to 0x7f130607.
         */
        public static int style_a1 = 0x7f13053f;

        public static int style_b = 0x7f130004;

        public static int style_b0 = 0x7f130346;

        public static int style_b1 = 0x7f1305a8;

        public static int style_c = 0x7f130005;

        public static int style_c0 = 0x7f130347;

        public static int style_c1 = 0x7f1305ad;

        public static int style_d = 0x7f130006;

        public static int style_d0 = 0x7f130462;

        public static int style_d1 = 0x7f1305b5;

        public static int style_e = 0x7f130007;

        public static int style_e0 = 0x7f130463;

        public static int style_e1 = 0x7f1305ce;

        public static int style_f = 0x7f130008;

        public static int style_f0 = 0x7f130464;

        public static int style_f1 = 0x7f1305cf;

        public static int style_g = 0x7f130009;

        public static int style_g0 = 0x7f130465;

        public static int style_g1 = 0x7f1305d0;

        public static int style_h = 0x7f13000b;

        public static int style_h0 = 0x7f130466;

        public static int style_h1 = 0x7f1305d4;

        public static int style_i = 0x7f13000c;

        public static int style_i0 = 0x7f130467;

        public static int style_i1 = 0x7f130602;

        public static int style_j = 0x7f13000d;

        public static int style_j0 = 0x7f130468;

        public static int style_j1 = 0x7f130603;

        public static int style_k = 0x7f13000e;

        public static int style_k0 = 0x7f130469;

        public static int style_k1 = 0x7f130607;

        public static int style_l = 0x7f13000f;

        public static int style_l0 = 0x7f13046a;

        public static int style_m = 0x7f130010;

        public static int style_m0 = 0x7f13046b;

        public static int style_n = 0x7f130011;

        public static int style_n0 = 0x7f13046c;

        public static int style_o = 0x7f130012;

        public static int style_o0 = 0x7f13046d;

        public static int style_p = 0x7f130013;

        public static int style_p0 = 0x7f13046e;

        public static int style_q = 0x7f130014;

        public static int style_q0 = 0x7f13046f;

        public static int style_r = 0x7f130015;

        public static int style_r0 = 0x7f130470;

        public static int style_s = 0x7f130016;

        public static int style_s0 = 0x7f130471;

        public static int style_t = 0x7f130017;

        public static int style_t0 = 0x7f130472;

        public static int style_u = 0x7f130018;

        public static int style_u0 = 0x7f130473;

        public static int style_v = 0x7f130019;

        public static int style_v0 = 0x7f130474;

        public static int style_w = 0x7f13001a;

        public static int style_w0 = 0x7f130475;

        public static int style_x = 0x7f130027;

        public static int style_x0 = 0x7f130476;

        public static int style_y = 0x7f130087;

        public static int style_y0 = 0x7f130477;

        public static int style_z = 0x7f130098;

        public static int style_z0 = 0x7f130478;

    }

    /**
     * Every value begins with 0x7f14. The values do not rise in declaration order: integer_c at
     * 0x7f1402aa is smaller than integer_b at 0x7f140306.
     */
    public static final class Integers {

        public static int integer_a = 0x7f140009;

        public static int integer_b = 0x7f140306;

        /**
         * integer_d to integer_g that follow run from 0x7f140548 to 0x7f14054b with no gaps.
         */
        public static int integer_c = 0x7f1402aa;

        public static int integer_d = 0x7f140548;

        public static int integer_e = 0x7f140549;

        public static int integer_f = 0x7f14054a;

        public static int integer_g = 0x7f14054b;

    }

    /**
     * Both fields begin with 0x7f17 and step by one: raw_b is raw_a plus 1, which is 0x7f170006.
     */
    public static final class Raws {

        public static int raw_a = 0x7f170005;

        public static int raw_b = 0x7f170006;

    }

}
