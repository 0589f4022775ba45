/*
 * Holds fixed integer tables: a long run of int index constants followed by many int arrays of id
 * values, with no methods and no instance state. Nothing in the code ties a constant to an array,
 * so a constant's value names a position only once it is read against an array chosen for it.
 * Every field is public static final, so all readers share the same values. The int constants are
 * compile-time constants, which the Java compiler copies into each class that reads them.
 */
package app.theme.ids;

/**
 * Styleable attribute id arrays and the attribute index constants used with them.
 */
public abstract class ThemeIds {

    /**
     * Each int constant below is copied into a reading class when that class is compiled, so a
     * changed value here reaches callers only after they are recompiled too. Names are listed in
     * name order, not value order, and values are not unique: INDEX_C3, INDEX_D4, INDEX_G5 and
     * INDEX_I all hold 0, and INDEX_A3, INDEX_B5, INDEX_L3, INDEX_R, INDEX_R5 and INDEX_LC_E3 all
     * hold 9.
     */
    public static final int INDEX_A0 = 20;
    public static final int INDEX_A1 = 14;
    public static final int INDEX_A2 = 1;
    public static final int INDEX_A3 = 9;
    public static final int INDEX_A5 = 8;
    /**
     * INDEX_A6 through INDEX_K6 rise by one from 44 to 54, with no value skipped in that stretch.
     */
    public static final int INDEX_A6 = 44;
    public static final int INDEX_B0 = 21;
    public static final int INDEX_B1 = 15;
    public static final int INDEX_B2 = 2;
    public static final int INDEX_B5 = 9;
    public static final int INDEX_B6 = 45;
    public static final int INDEX_C0 = 22;
    public static final int INDEX_C1 = 16;
    /**
     * INDEX_C3 through INDEX_L3 run 0 to 9 in steps of one, and INDEX_A3 also holds 9, the same
     * value as INDEX_L3.
     */
    public static final int INDEX_C3 = 0;
    public static final int INDEX_C5 = 10;
    public static final int INDEX_C6 = 46;
    public static final int INDEX_D0 = 23;
    public static final int INDEX_D1 = 17;
    public static final int INDEX_D3 = 1;
    /**
     * INDEX_D4, INDEX_J4 and INDEX_M4 all hold 0, and INDEX_N4 through INDEX_V4 continue at 1 to
     * 9. Each of those three names reaches the first position of whatever array it is read
     * against.
     */
    public static final int INDEX_D4 = 0;
    /**
     * INDEX_C5 is 10, INDEX_D5 is 12 and INDEX_E5 is 14. The run that starts at INDEX_A5 = 8
     * therefore names no position 11 or 13, so reaching those positions takes a value not defined
     * here.
     */
    public static final int INDEX_D5 = 12;
    public static final int INDEX_D6 = 47;
    public static final int INDEX_E0 = 24;
    public static final int INDEX_E1 = 18;
    public static final int INDEX_E3 = 2;
    public static final int INDEX_E5 = 14;
    public static final int INDEX_E6 = 48;
    public static final int INDEX_F0 = 25;
    public static final int INDEX_F1 = 19;
    public static final int INDEX_F3 = 3;
    public static final int INDEX_F6 = 49;
    public static final int INDEX_G0 = 26;
    public static final int INDEX_G1 = 20;
    public static final int INDEX_G3 = 4;
    public static final int INDEX_G5 = 0;
    public static final int INDEX_G6 = 50;
    public static final int INDEX_H0 = 27;
    public static final int INDEX_H1 = 21;
    public static final int INDEX_H3 = 5;
    public static final int INDEX_H6 = 51;
    /**
     * INDEX_I through INDEX_Z take 0 to 17 with no gap. If these are positions in one array, an
     * entry inserted ahead of position 17 would require raising every later constant in the run by
     * one, or they would silently read a neighbouring entry.
     */
    public static final int INDEX_I = 0;
    public static final int INDEX_I0 = 28;
    public static final int INDEX_I1 = 22;
    public static final int INDEX_I3 = 6;
    /**
     * INDEX_G5 and INDEX_I5 both hold 0, and the run then goes on at INDEX_J5 = 1 through INDEX_Z5
     * = 17. This gives two names for position 0 and one name for each position up to 17.
     */
    public static final int INDEX_I5 = 0;
    public static final int INDEX_I6 = 52;
    public static final int INDEX_J = 1;
    public static final int INDEX_J0 = 29;
    public static final int INDEX_J3 = 7;
    public static final int INDEX_J4 = 0;
    public static final int INDEX_J5 = 1;
    public static final int INDEX_J6 = 53;
    public static final int INDEX_K = 2;
    public static final int INDEX_K0 = 30;
    /**
     * INDEX_K1 and INDEX_L1 take 0 and 1, while INDEX_A1 through INDEX_I1 take 14 to 22. Positions
     * 2 to 13 have no name in this uppercase run.
     */
    public static final int INDEX_K1 = 0;
    public static final int INDEX_K3 = 8;
    public static final int INDEX_K5 = 2;
    public static final int INDEX_K6 = 54;
    public static final int INDEX_L = 3;
    public static final int INDEX_L0 = 31;
    public static final int INDEX_L1 = 1;
    public static final int INDEX_L3 = 9;
    public static final int INDEX_L5 = 3;
    /**
     * INDEX_K6 is 54 but INDEX_L6 is 57, so this run names neither 55 nor 56. From here it rises
     * by one again, ending at INDEX_S6 = 64, the largest value of any constant in this class.
     */
    public static final int INDEX_L6 = 57;
    public static final int INDEX_M = 4;
    public static final int INDEX_M0 = 32;
    public static final int INDEX_M4 = 0;
    public static final int INDEX_M5 = 4;
    public static final int INDEX_M6 = 58;
    public static final int INDEX_N = 5;
    public static final int INDEX_N0 = 33;
    public static final int INDEX_N4 = 1;
    public static final int INDEX_N5 = 5;
    public static final int INDEX_N6 = 59;
    public static final int INDEX_O = 6;
    public static final int INDEX_O0 = 34;
    public static final int INDEX_O3 = 0;
    public static final int INDEX_O4 = 2;
    public static final int INDEX_O5 = 6;
    public static final int INDEX_O6 = 60;
    public static final int INDEX_P = 7;
    public static final int INDEX_P0 = 35;
    public static final int INDEX_P3 = 1;
    public static final int INDEX_P4 = 3;
    public static final int INDEX_P5 = 7;
    public static final int INDEX_P6 = 61;
    public static final int INDEX_Q = 8;
    public static final int INDEX_Q0 = 36;
    public static final int INDEX_Q4 = 4;
    public static final int INDEX_Q5 = 8;
    public static final int INDEX_Q6 = 62;
    public static final int INDEX_R = 9;
    public static final int INDEX_R0 = 37;
    public static final int INDEX_R4 = 5;
    public static final int INDEX_R5 = 9;
    public static final int INDEX_R6 = 63;
    public static final int INDEX_S = 10;
    /**
     * INDEX_A0 through INDEX_R0 rise by one from 20 to 37, INDEX_S0 jumps to 39, and the run ends
     * at INDEX_U0 = 41. Position 38 has no name in this run.
     */
    public static final int INDEX_S0 = 39;
    public static final int INDEX_S3 = 0;
    public static final int INDEX_S4 = 6;
    public static final int INDEX_S5 = 10;
    public static final int INDEX_S6 = 64;
    public static final int INDEX_T = 11;
    public static final int INDEX_T0 = 40;
    public static final int INDEX_T2 = 0;
    public static final int INDEX_T3 = 1;
    public static final int INDEX_T4 = 7;
    public static final int INDEX_T5 = 11;
    public static final int INDEX_U = 12;
    public static final int INDEX_U0 = 41;
    public static final int INDEX_U4 = 8;
    public static final int INDEX_U5 = 12;
    /**
     * After INDEX_S6 = 64, the names ending in 6 restart at 0: INDEX_U6, INDEX_V6 and INDEX_W6 are
     * 0, 1 and 2. With INDEX_LC_A6 to INDEX_LC_Z6 covering 18 to 43, these names cover 0 to 2 and
     * 18 to 64, except 55 and 56.
     */
    public static final int INDEX_U6 = 0;
    public static final int INDEX_V = 13;
    public static final int INDEX_V2 = 0;
    public static final int INDEX_V3 = 0;
    public static final int INDEX_V4 = 9;
    public static final int INDEX_V5 = 13;
    public static final int INDEX_V6 = 1;
    public static final int INDEX_W = 14;
    /**
     * INDEX_W0 to INDEX_Z0 take 0 to 3, and INDEX_LC_G0 onward also starts at 0. Several names
     * ending in 0 therefore collide: INDEX_W0 and INDEX_LC_G0 are both 0, INDEX_LC_A0 and
     * INDEX_LC_Y0 are both 18, and INDEX_A0 and INDEX_LC_C0 are both 20.
     */
    public static final int INDEX_W0 = 0;
    public static final int INDEX_W2 = 1;
    public static final int INDEX_W3 = 1;
    public static final int INDEX_W5 = 14;
    public static final int INDEX_W6 = 2;
    public static final int INDEX_X = 15;
    public static final int INDEX_X0 = 1;
    public static final int INDEX_X2 = 2;
    public static final int INDEX_X5 = 15;
    public static final int INDEX_Y = 16;
    public static final int INDEX_Y0 = 2;
    public static final int INDEX_Y2 = 3;
    public static final int INDEX_Y3 = 0;
    public static final int INDEX_Y5 = 16;
    public static final int INDEX_Z = 17;
    public static final int INDEX_Z0 = 3;
    public static final int INDEX_Z1 = 0;
    public static final int INDEX_Z2 = 4;
    public static final int INDEX_Z3 = 1;
    public static final int INDEX_Z5 = 17;
    /**
     * INDEX_LC_A0 = 18 and INDEX_LC_B0 = 19 repeat the values that INDEX_LC_Y0 and INDEX_LC_Z0
     * take later, so a value alone cannot tell which of the two names produced it.
     */
    public static final int INDEX_LC_A0 = 18;
    /**
     * INDEX_LC_A1 to INDEX_LC_C1 take 4 to 6, while INDEX_LC_F1/INDEX_LC_G1, INDEX_LC_I1 to
     * INDEX_LC_K1 and INDEX_LC_M1 to INDEX_LC_Z1 each restart at 0. The last of these runs climbs
     * to 13.
     */
    public static final int INDEX_LC_A1 = 4;
    public static final int INDEX_LC_A2 = 1;
    public static final int INDEX_LC_A3 = 5;
    public static final int INDEX_LC_A4 = 2;
    public static final int INDEX_LC_A5 = 0;
    public static final int INDEX_LC_A6 = 18;
    public static final int INDEX_LC_B0 = 19;
    public static final int INDEX_LC_B1 = 5;
    public static final int INDEX_LC_B3 = 6;
    public static final int INDEX_LC_B5 = 1;
    public static final int INDEX_LC_B6 = 19;
    public static final int INDEX_LC_C0 = 20;
    public static final int INDEX_LC_C1 = 6;
    /**
     * INDEX_LC_C2 through INDEX_LC_O2 climb from 0 to 12 one step at a time. INDEX_LC_A2 = 1 and
     * INDEX_LC_D2 = 1 hold the same value.
     */
    public static final int INDEX_LC_C2 = 0;
    public static final int INDEX_LC_C3 = 7;
    public static final int INDEX_LC_C4 = 0;
    public static final int INDEX_LC_C5 = 2;
    public static final int INDEX_LC_C6 = 20;
    public static final int INDEX_LC_D2 = 1;
    public static final int INDEX_LC_D3 = 8;
    public static final int INDEX_LC_D4 = 1;
    public static final int INDEX_LC_D5 = 3;
    public static final int INDEX_LC_D6 = 21;
    public static final int INDEX_LC_E2 = 2;
    public static final int INDEX_LC_E3 = 9;
    public static final int INDEX_LC_E4 = 2;
    public static final int INDEX_LC_E5 = 4;
    public static final int INDEX_LC_E6 = 22;
    public static final int INDEX_LC_F1 = 0;
    public static final int INDEX_LC_F2 = 3;
    public static final int INDEX_LC_F3 = 10;
    public static final int INDEX_LC_F5 = 5;
    public static final int INDEX_LC_F6 = 23;
    public static final int INDEX_LC_G0 = 0;
    public static final int INDEX_LC_G1 = 1;
    public static final int INDEX_LC_G2 = 4;
    public static final int INDEX_LC_G3 = 11;
    public static final int INDEX_LC_G5 = 6;
    public static final int INDEX_LC_G6 = 24;
    public static final int INDEX_LC_H0 = 1;
    public static final int INDEX_LC_H2 = 5;
    public static final int INDEX_LC_H3 = 12;
    public static final int INDEX_LC_H4 = 0;
    public static final int INDEX_LC_H5 = 7;
    public static final int INDEX_LC_H6 = 25;
    public static final int INDEX_LC_I0 = 2;
    public static final int INDEX_LC_I1 = 0;
    public static final int INDEX_LC_I2 = 6;
    public static final int INDEX_LC_I3 = 13;
    public static final int INDEX_LC_I4 = 1;
    public static final int INDEX_LC_I6 = 26;
    public static final int INDEX_LC_J0 = 3;
    public static final int INDEX_LC_J1 = 1;
    public static final int INDEX_LC_J2 = 7;
    public static final int INDEX_LC_J3 = 14;
    public static final int INDEX_LC_J4 = 2;
    public static final int INDEX_LC_J6 = 27;
    public static final int INDEX_LC_K0 = 4;
    public static final int INDEX_LC_K1 = 2;
    public static final int INDEX_LC_K2 = 8;
    public static final int INDEX_LC_K3 = 15;
    public static final int INDEX_LC_K6 = 28;
    public static final int INDEX_LC_L = 0;
    public static final int INDEX_LC_L0 = 5;
    public static final int INDEX_LC_L2 = 9;
    public static final int INDEX_LC_L3 = 16;
    public static final int INDEX_LC_L6 = 29;
    public static final int INDEX_LC_M = 1;
    public static final int INDEX_LC_M0 = 6;
    public static final int INDEX_LC_M1 = 0;
    public static final int INDEX_LC_M2 = 10;
    /**
     * INDEX_LC_A3 through INDEX_LC_L3 run 5 to 16, and INDEX_LC_M3 then jumps to 19, so positions
     * 17 and 18 carry no name in this run, which ends at INDEX_LC_N3 = 20.
     */
    public static final int INDEX_LC_M3 = 19;
    public static final int INDEX_LC_M6 = 30;
    public static final int INDEX_LC_N = 2;
    public static final int INDEX_LC_N0 = 7;
    public static final int INDEX_LC_N1 = 1;
    public static final int INDEX_LC_N2 = 11;
    public static final int INDEX_LC_N3 = 20;
    public static final int INDEX_LC_N6 = 31;
    public static final int INDEX_LC_O = 3;
    public static final int INDEX_LC_O0 = 8;
    public static final int INDEX_LC_O1 = 2;
    public static final int INDEX_LC_O2 = 12;
    public static final int INDEX_LC_O6 = 32;
    public static final int INDEX_LC_P = 4;
    public static final int INDEX_LC_P0 = 9;
    public static final int INDEX_LC_P1 = 3;
    /**
     * INDEX_LC_O2 is 12 and INDEX_LC_P2 is 15, so this run skips 13 and 14 before its last member,
     * INDEX_LC_Q2, at 16.
     */
    public static final int INDEX_LC_P2 = 15;
    public static final int INDEX_LC_P3 = 0;
    public static final int INDEX_LC_P6 = 33;
    public static final int INDEX_LC_Q = 5;
    public static final int INDEX_LC_Q0 = 10;
    public static final int INDEX_LC_Q1 = 4;
    public static final int INDEX_LC_Q2 = 16;
    public static final int INDEX_LC_Q3 = 1;
    public static final int INDEX_LC_Q6 = 34;
    public static final int INDEX_LC_R = 6;
    public static final int INDEX_LC_R0 = 11;
    public static final int INDEX_LC_R1 = 5;
    public static final int INDEX_LC_R3 = 2;
    public static final int INDEX_LC_R6 = 35;
    public static final int INDEX_LC_S = 7;
    public static final int INDEX_LC_S0 = 12;
    public static final int INDEX_LC_S1 = 6;
    public static final int INDEX_LC_S2 = 0;
    /**
     * INDEX_LC_S5 through INDEX_LC_Z5 run 0 to 7, the same values that INDEX_LC_A5 through
     * INDEX_LC_H5 already take.
     */
    public static final int INDEX_LC_S5 = 0;
    public static final int INDEX_LC_S6 = 36;
    public static final int INDEX_LC_T0 = 13;
    public static final int INDEX_LC_T1 = 7;
    public static final int INDEX_LC_T3 = 1;
    public static final int INDEX_LC_T5 = 1;
    public static final int INDEX_LC_T6 = 37;
    public static final int INDEX_LC_U0 = 14;
    public static final int INDEX_LC_U1 = 8;
    public static final int INDEX_LC_U2 = 1;
    public static final int INDEX_LC_U3 = 2;
    public static final int INDEX_LC_U5 = 2;
    public static final int INDEX_LC_U6 = 38;
    /**
     * INDEX_LC_V, INDEX_LC_W and INDEX_LC_X take 0 to 2, repeating the values of INDEX_LC_L,
     * INDEX_LC_M and INDEX_LC_N.
     */
    public static final int INDEX_LC_V = 0;
    public static final int INDEX_LC_V0 = 15;
    public static final int INDEX_LC_V1 = 9;
    public static final int INDEX_LC_V2 = 2;
    public static final int INDEX_LC_V3 = 3;
    public static final int INDEX_LC_V5 = 3;
    public static final int INDEX_LC_V6 = 39;
    public static final int INDEX_LC_W = 1;
    public static final int INDEX_LC_W0 = 16;
    public static final int INDEX_LC_W1 = 10;
    public static final int INDEX_LC_W3 = 4;
    public static final int INDEX_LC_W5 = 4;
    public static final int INDEX_LC_W6 = 40;
    public static final int INDEX_LC_X = 2;
    public static final int INDEX_LC_X0 = 17;
    public static final int INDEX_LC_X1 = 11;
    /**
     * INDEX_LC_W3 is 4 and INDEX_LC_X3 is 6, so the run from INDEX_LC_T3 = 1 names no position 5,
     * then continues to INDEX_LC_Z3 = 8.
     */
    public static final int INDEX_LC_X3 = 6;
    public static final int INDEX_LC_X5 = 5;
    public static final int INDEX_LC_X6 = 41;
    public static final int INDEX_LC_Y0 = 18;
    public static final int INDEX_LC_Y1 = 12;
    public static final int INDEX_LC_Y3 = 7;
    public static final int INDEX_LC_Y5 = 6;
    public static final int INDEX_LC_Y6 = 42;
    public static final int INDEX_LC_Z0 = 19;
    public static final int INDEX_LC_Z1 = 13;
    public static final int INDEX_LC_Z2 = 0;
    public static final int INDEX_LC_Z3 = 8;
    public static final int INDEX_LC_Z5 = 7;
    public static final int INDEX_LC_Z6 = 43;

    /**
     * Twenty-nine entries, so positions 0 to 28 can be read. Entries ascend, and an insertion
     * anywhere but the end moves every later entry up one position, shifting what any constant
     * chosen for this array reads. Position 12 holds 2130968961, which is position 1 in
     * STYLEABLE_F, so an id's position is specific to each array.
     */
    public static final int[] STYLEABLE_LC_A = new int[]{
            2130968642, 2130968650, 2130968651, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869,
            2130968870, 2130968908, 2130968929, 2130968930, 2130968961, 2130969087, 2130969094, 2130969102,
            2130969103, 2130969107, 2130969128, 2130969155, 2130969279, 2130969382, 2130969434, 2130969441,
            2130969442, 2130969558, 2130969562, 2130969699, 2130969712
    };

    /**
     * A single entry, so position 0 is the only readable position. The same value, 16842931, also
     * opens STYLEABLE_T1 and STYLEABLE_N2, and STYLEABLE_W4 as well.
     */
    public static final int[] STYLEABLE_LC_B = new int[]{
            16842931
    };

    /**
     * A single entry, so any position other than 0 throws ArrayIndexOutOfBoundsException. 16843071
     * also appears inside STYLEABLE_LC_E0, STYLEABLE_O1 and STYLEABLE_H5.
     */
    public static final int[] STYLEABLE_LC_C = new int[]{
            16843071
    };

    /**
     * Length 0, so reading any position, 0 included, throws ArrayIndexOutOfBoundsException. A loop
     * over it runs zero times, and its length check gives 0.
     */
    public static final int[] STYLEABLE_LC_D = new int[]{};

    /**
     * Six entries, all of which also appear in STYLEABLE_LC_A, apart from 2130968800. 2130969562
     * sits at position 4 here and at position 26 there, so the two arrays cannot share index
     * values.
     */
    public static final int[] STYLEABLE_LC_E = new int[]{
            2130968642, 2130968650, 2130968800, 2130969087, 2130969562, 2130969712
    };

    /**
     * Two entries, so positions 0 and 1 can be read. For instance, position 1 holds 2130969135.
     */
    public static final int[] STYLEABLE_LC_F = new int[]{
            2130968984, 2130969135
    };

    /**
     * Eight entries in ascending order, opened by 16842994, which STYLEABLE_LC_P5 and
     * STYLEABLE_LC_F7 also contain.
     */
    public static final int[] STYLEABLE_LC_G = new int[]{
            16842994, 2130968706, 2130968707, 2130969268, 2130969269, 2130969378, 2130969512, 2130969514
    };

    /**
     * The same six ids in the same order as STYLEABLE_LC_K5, but held in a separate array object.
     * So == between the two is false, and Arrays.equals reports them equal. Because final fixes
     * only the reference, a write to an element of one is not seen through the other.
     */
    public static final int[] STYLEABLE_LC_H = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Two entries. 16843161 at position 1 is the only entry of STYLEABLE_LC_L5 and position 0 of
     * STYLEABLE_LC_J, showing one id at three different positions.
     */
    public static final int[] STYLEABLE_LC_I = new int[]{
            16842960, 16843161
    };

    /**
     * Four ascending entries, with 16843161 first and three ids after it.
     */
    public static final int[] STYLEABLE_LC_J = new int[]{
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Eight entries, readable at positions 0 to 7. It holds 2130968961 at position 3, while
     * STYLEABLE_LC_A holds that id at position 12.
     */
    public static final int[] STYLEABLE_LC_K = new int[]{
            16842964, 16843919, 16844096, 2130968961, 2130968985, 2130969258, 2130969259, 2130969547
    };

    /**
     * Four ascending entries. Position 0 holds 2130969541 and position 3 holds 2130969545.
     */
    public static final int[] STYLEABLE_LC_T = new int[]{
            2130969541, 2130969542, 2130969544, 2130969545
    };

    /**
     * Three consecutive ids, 2130969253 to 2130969255, at positions 0 to 2.
     */
    public static final int[] STYLEABLE_LC_U = new int[]{
            2130969253, 2130969254, 2130969255
    };

    public static final int[] STYLEABLE_LC_Y = new int[]{
            16843033, 2130969532, 2130969697, 2130969698
    };

    /**
     * Four entries. The last three are consecutive ids, 2130969693 to 2130969695.
     */
    public static final int[] STYLEABLE_LC_Z = new int[]{
            16843074, 2130969693, 2130969694, 2130969695
    };

    /**
     * Seven entries. 16842804 at position 0 also opens STYLEABLE_B, STYLEABLE_LC_F0, STYLEABLE_T6,
     * STYLEABLE_Y6 and STYLEABLE_LC_B4.
     */
    public static final int[] STYLEABLE_A = new int[] {
            16842804, 16843117, 16843118, 16843119,
            16843120, 16843666, 16843667
    };

    /**
     * Twenty-two entries (8, 8 and 6 per row), so positions 0 to 21 can be read. Inserting an id
     * shifts every later position by one.
     */
    public static final int[] STYLEABLE_B = new int[] {
            16842804, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968942, 2130968943,
            2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 2130968950, 2130968965, 2130969035,
            2130969066, 2130969075, 2130969183, 2130969261, 2130969604, 2130969660
    };

    /**
     * 127 entries, so positions 0 to 126 can be read. Every index constant in this class, the
     * largest being 64, is below that length. The ids mostly come in consecutive stretches, but an
     * insertion still moves every entry after it.
     */
    public static final int[] STYLEABLE_C = new int[] {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968634,
            2130968681, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968709, 2130968710,
            2130968735, 2130968745, 2130968813, 2130968814, 2130968815, 2130968817, 2130968818, 2130968819,
            2130968820, 2130968837, 2130968839, 2130968851, 2130968880, 2130968926, 2130968927, 2130968928,
            2130968932, 2130968937, 2130968954, 2130968955, 2130968958, 2130968959, 2130968960, 2130969102,
            2130969120, 2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969411, 2130969412,
            2130969413, 2130969433, 2130969435, 2130969449, 2130969452, 2130969453, 2130969454, 2130969491,
            2130969492, 2130969493, 2130969494, 2130969524, 2130969525, 2130969570, 2130969627, 2130969629,
            2130969630, 2130969631, 2130969633, 2130969634, 2130969635, 2130969636, 2130969648, 2130969649,
            2130969714, 2130969715, 2130969717, 2130969718, 2130969750, 2130969764, 2130969765, 2130969766,
            2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773
    };

    /**
     * Twelve entries, readable at positions 0 to 11.
     */
    public static final int[] STYLEABLE_D = new int[] {
            2130968643, 2130968654, 2130968655, 2130968657, 2130968658, 2130968659, 2130969104, 2130969105,
            2130969325, 2130969388, 2130969748, 2130969749
    };

    /**
     * Nine entries, readable at positions 0 to 8. 2130969726 at position 6 also appears in
     * STYLEABLE_X4_2.
     */
    public static final int[] STYLEABLE_E = new int[] {
            16843065, 2130969092, 2130969129, 2130969339, 2130969504, 2130969507, 2130969726, 2130969729,
            2130969731
    };

    /**
     * Twelve entries. 2130969404, 2130969406 and 2130969407 end this array and also appear, in the
     * same order, inside STYLEABLE_H and STYLEABLE_F2.
     */
    public static final int[] STYLEABLE_F = new int[] {
            2130968652, 2130968961, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969095,
            2130969381, 2130969404, 2130969406, 2130969407
    };

    /**
     * Two entries, so positions 0 and 1 can be read.
     */
    public static final int[] STYLEABLE_G = new int[] {
            16843072, 2130969149
    };

    /**
     * Twenty-two entries. Positions 13 to 19 hold exactly the seven ids of STYLEABLE_F2 in the
     * same order. So STYLEABLE_F2 position 0 matches position 13 here, an offset of 13 that has to
     * be kept in mind when reading one against the other.
     */
    public static final int[] STYLEABLE_H = new int[] {
            16843039, 16843040, 16843840, 2130968652, 2130968666, 2130968667, 2130968668, 2130968669,
            2130968670, 2130968672, 2130968673, 2130968674, 2130969081, 2130969282, 2130969283, 2130969284,
            2130969404, 2130969406, 2130969407, 2130969410, 2130969498, 2130969501
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_LC_D0 = new int[] {
            2130968619
    };

    /**
     * Thirteen entries. Five of the ids from 2130968871 to 2130968877 appear here, leaving out
     * 2130968873 and 2130968876, which STYLEABLE_W4_2 does contain.
     */
    public static final int[] STYLEABLE_LC_E0 = new int[] {
            16843071, 16843072, 2130968713, 2130968714, 2130968715, 2130968717, 2130968718, 2130968719,
            2130968871, 2130968872, 2130968874, 2130968875, 2130968877
    };

    /**
     * Forty-two entries, so positions 0 to 41 can be read. Seven ids below 2130968000 come first,
     * followed by the rest in ascending order.
     */
    public static final int[] STYLEABLE_LC_F0 = new int[] {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968738, 2130968739,
            2130968743, 2130968744, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752,
            2130968753, 2130968754, 2130968755, 2130968756, 2130968761, 2130968762, 2130968763, 2130968765,
            2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968976,
            2130969093, 2130969108, 2130969112, 2130969466, 2130969498, 2130969501, 2130969509, 2130969650,
            2130969665
    };

    /**
     * Seven entries. 2130969495 and 2130969516 appear here at positions 4 and 6 and in
     * STYLEABLE_O3 at positions 1 and 2.
     */
    public static final int[] STYLEABLE_V0 = new int[] {
            2130968737, 2130968757, 2130968758, 2130968759, 2130969495, 2130969515, 2130969516
    };

    /**
     * Three entries, so positions 0 to 2 can be read.
     */
    public static final int[] STYLEABLE_LC_D1 = new int[] {
            2130969130, 2130969132, 2130969134
    };

    /**
     * Two entries, 2130968789 and 2130968792.
     */
    public static final int[] STYLEABLE_LC_E1 = new int[] {
            2130968789, 2130968792
    };

    /**
     * Three entries. 2130969313 at position 1 is the only entry of STYLEABLE_C4.
     */
    public static final int[] STYLEABLE_LC_H1 = new int[] {
            2130968790, 2130969313, 2130969496
    };

    /**
     * Twenty-three entries (8, 8 and 7 per row), so positions 0 to 22 can be read.
     */
    public static final int[] STYLEABLE_LC_L1 = new int[] {
            2130968804, 2130968805, 2130968806, 2130968878, 2130968987, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993, 2130968994, 2130969001, 2130969077, 2130969329, 2130969486,
            2130969488, 2130969548, 2130969699, 2130969701, 2130969702, 2130969709, 2130969713
    };

    /**
     * Two consecutive ids at positions 0 and 1.
     */
    public static final int[] STYLEABLE_J1 = new int[] {
            2130969191, 2130969192
    };

    /**
     * Five entries. 16843173 at position 0 also opens STYLEABLE_D2 and is position 2 of
     * STYLEABLE_T4.
     */
    public static final int[] STYLEABLE_M1 = new int[] {
            16843173, 16843551, 16844359, 2130968620, 2130969177
    };

    /**
     * Four entries. 2130968711 at position 2 is also position 0 of STYLEABLE_N3 and of
     * STYLEABLE_R3.
     */
    public static final int[] STYLEABLE_N1 = new int[] {
            16843015, 2130968704, 2130968711, 2130968712
    };

    /**
     * Holds well over 64 entries, mostly long stretches of consecutive ids. In the stretch from
     * 2130969046 to 2130969064, 2130969059 is absent, so the positions after that point are one
     * lower than a gap-free count would give.
     */
    public static final int[] STYLEABLE_O1 = new int[] {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968623, 2130968624,
            2130968661, 2130968662, 2130968663, 2130968731, 2130968860, 2130968861, 2130968941, 2130969046,
            2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969055, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969062, 2130969063,
            2130969064, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969251, 2130969256, 2130969372, 2130969373, 2130969419, 2130969426, 2130969431, 2130969443,
            2130969444, 2130969445, 2130969734, 2130969736, 2130969738, 2130969755
    };

    /**
     * A large array that shares most of its ids with STYLEABLE_O1 but adds others, such as
     * 16842965 to 16842969 near the front. So an id shared with STYLEABLE_O1 sits at a different
     * position here.
     */
    public static final int[] STYLEABLE_P1 = new int[] {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968661, 2130968662, 2130968663,
            2130968731, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968857, 2130968860,
            2130968861, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052,
            2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969064, 2130969185, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
            2130969246, 2130969247, 2130969248, 2130969251, 2130969252, 2130969256
    };

    /**
     * Two entries, 2130968863 and 2130969430.
     */
    public static final int[] STYLEABLE_Q1 = new int[] {
            2130968863, 2130969430
    };

    /**
     * Close to STYLEABLE_O1 but not equal: it adds 16843189 and 16843190 and, in its long stretch,
     * leaves out 2130969211 and 2130969234. The positions of shared ids therefore drift apart
     * between the two arrays.
     */
    public static final int[] STYLEABLE_R1 = new int[] {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968623, 2130968624, 2130968661, 2130968662, 2130968663, 2130968731, 2130968856, 2130968860,
            2130968861, 2130968925, 2130968941, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969251, 2130969256, 2130969372, 2130969373, 2130969419, 2130969426,
            2130969431, 2130969445, 2130969736, 2130969738
    };

    /**
     * Two entries, readable at positions 0 and 1.
     */
    public static final int[] STYLEABLE_S1 = new int[] {
            2130969176, 2130969546
    };

    /**
     * Seven entries. 2130969239, missing from the long stretches of STYLEABLE_O1 and STYLEABLE_P1,
     * sits here at position 4.
     */
    public static final int[] STYLEABLE_T1 = new int[] {
            16842931, 2130969188, 2130969189, 2130969190, 2130969239, 2130969249, 2130969250
    };

    /**
     * Eleven entries. The ids from 2130968902 to 2130968911 appear without 2130968908, which is in
     * STYLEABLE_LC_A instead.
     */
    public static final int[] STYLEABLE_U1 = new int[] {
            2130968632, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968909,
            2130968910, 2130968911, 2130969337
    };

    /**
     * Eight entries, readable at positions 0 to 7.
     */
    public static final int[] STYLEABLE_V1 = new int[] {
            2130968630, 2130968631, 2130968660, 2130968812, 2130968946, 2130969080, 2130969523, 2130969672
    };

    /**
     * A single entry, 2130968961, the id that also appears in STYLEABLE_LC_A, STYLEABLE_F,
     * STYLEABLE_X1 and several other arrays below.
     */
    public static final int[] STYLEABLE_W1 = new int[] {
            2130968961
    };

    /**
     * Six entries. 2130968961 sits at position 1, as it does in STYLEABLE_F.
     */
    public static final int[] STYLEABLE_X1 = new int[] {
            2130968803, 2130968961, 2130968995, 2130969093, 2130969509, 2130969513
    };

    /**
     * Two consecutive ids. Position 0 repeats the only entry of STYLEABLE_R2.
     */
    public static final int[] STYLEABLE_Y1 = new int[] {
            2130968664, 2130968665
    };

    /**
     * Seventeen entries, readable at positions 0 to 16.
     */
    public static final int[] STYLEABLE_LC_B2 = new int[] {
            16842766, 2130968652, 2130968653, 2130968679, 2130968961, 2130968976, 2130969007, 2130969008,
            2130969093, 2130969106, 2130969328, 2130969440, 2130969466, 2130969498, 2130969501, 2130969509,
            2130969745
    };

    /**
     * A single entry, equal to position 0 of STYLEABLE_Y1 but held in its own array object.
     */
    public static final int[] STYLEABLE_R2 = new int[] {
            2130968664
    };

    /**
     * Three entries. 16842927 at position 0 also opens STYLEABLE_M2 and STYLEABLE_X6.
     */
    public static final int[] STYLEABLE_T2 = new int[] {
            16842927, 2130969166, 2130969262
    };

    /**
     * Seven consecutive ids, 2130969067 to 2130969073, at positions 0 to 6.
     */
    public static final int[] STYLEABLE_W2 = new int[] {
            2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073
    };

    /**
     * Ten entries. Five low ids come before five higher ones, in ascending order.
     */
    public static final int[] STYLEABLE_X2 = new int[] {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969065, 2130969074, 2130969075, 2130969076,
            2130969743
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_Y2 = new int[] {
            16843017, 16843264, 2130969078
    };

    /**
     * Twelve entries, readable at positions 0 to 11.
     */
    public static final int[] STYLEABLE_C2 = new int[] {
            16843165, 16843166, 16843169, 16843170,
            16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };

    /**
     * Two entries, 16843173 and 16844052.
     */
    public static final int[] STYLEABLE_D2 = new int[] {
            16843173, 16844052
    };

    /**
     * Fourteen entries, readable at positions 0 to 13.
     */
    public static final int[] STYLEABLE_E2 = new int[] {
            2130968622, 2130968675, 2130968698, 2130968879, 2130968899, 2130969121, 2130969122, 2130969123,
            2130969124, 2130969402, 2130969480, 2130969481, 2130969483, 2130969757
    };

    /**
     * Seven entries, repeated in the same order at positions 13 to 19 of STYLEABLE_H.
     */
    public static final int[] STYLEABLE_F2 = new int[] {
            2130969282, 2130969283, 2130969284, 2130969404, 2130969406, 2130969407, 2130969410
    };

    /**
     * Nineteen entries. The first ten are consecutive ids, 16843551 to 16843560.
     */
    public static final int[] STYLEABLE_G2 = new int[] {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968901, 2130969079, 2130969372, 2130969374, 2130969734, 2130969736,
            2130969738
    };

    /**
     * Twenty-one entries, ending with 2130969759 to 2130969763. STYLEABLE_J2 differs only in
     * ending with 2130969758 to 2130969762, so 2130969759 is position 16 here and position 17
     * there.
     */
    public static final int[] STYLEABLE_H2 = new int[] {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968901, 2130969079, 2130969372, 2130969374, 2130969736, 2130969738, 2130969759,
            2130969760, 2130969761, 2130969762, 2130969763
    };

    /**
     * Twelve entries, readable at positions 0 to 11.
     */
    public static final int[] STYLEABLE_I2 = new int[] {
            2130968901, 2130968941, 2130969079, 2130969174, 2130969374, 2130969419, 2130969421, 2130969422,
            2130969423, 2130969424, 2130969517, 2130969736
    };

    /**
     * Twenty-one entries that match STYLEABLE_H2 except for the last stretch of ids. The last
     * readable position is 20.
     */
    public static final int[] STYLEABLE_J2 = new int[] {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968901, 2130969079, 2130969372, 2130969374, 2130969736, 2130969738, 2130969758,
            2130969759, 2130969760, 2130969761, 2130969762
    };

    /**
     * Thirteen entries, readable at positions 0 to 12.
     */
    public static final int[] STYLEABLE_K2 = new int[] {
            2130969079, 2130969374, 2130969375, 2130969376, 2130969393, 2130969396, 2130969397, 2130969740,
            2130969741, 2130969742, 2130969752, 2130969753, 2130969754
    };

    /**
     * A large array that shares the long consecutive stretches of STYLEABLE_O1 and STYLEABLE_P1
     * but leaves out 2130969227, so shared ids past that point sit one position lower here.
     */
    public static final int[] STYLEABLE_L2 = new int[] {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968661, 2130968662, 2130968663, 2130968731, 2130968860, 2130968861, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
            2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 2130969327, 2130969332,
            2130969338, 2130969342
    };

    /**
     * Nine entries, readable at positions 0 to 8.
     */
    public static final int[] STYLEABLE_M2 = new int[] {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968930, 2130968935, 2130969334, 2130969508
    };

    /**
     * Four entries. 16842931 at position 0 is also the only entry of STYLEABLE_LC_B.
     */
    public static final int[] STYLEABLE_N2 = new int[] {
            16842931, 16842996, 16842997, 16843137
    };

    /**
     * Two entries, readable at positions 0 and 1.
     */
    public static final int[] STYLEABLE_O2 = new int[] {
            2130969127, 2130969131
    };

    /**
     * Two consecutive ids, 16843436 and 16843437.
     */
    public static final int[] STYLEABLE_P2 = new int[] {
            16843436, 16843437
    };

    /**
     * Four entries. Three of them, 2130968646 to 2130968648, are consecutive.
     */
    public static final int[] STYLEABLE_Q2 = new int[] {
            2130968645, 2130968646, 2130968647, 2130968648
    };

    /**
     * Six consecutive ids, 2130969285 to 2130969290. It is a different array from STYLEABLE_R2,
     * with different contents.
     */
    public static final int[] STYLEABLE_R2_2 = new int[] {
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_S2 = new int[] {
            16843296
    };

    /**
     * Twenty-one entries, readable at positions 0 to 20.
     */
    public static final int[] STYLEABLE_U2 = new int[] {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968887,
            2130968961, 2130969107, 2130969109, 2130969110, 2130969111, 2130969113, 2130969114, 2130969466,
            2130969498, 2130969501, 2130969550, 2130969551
    };

    /**
     * Three entries. The last two are shared with STYLEABLE_V0.
     */
    public static final int[] STYLEABLE_O3 = new int[] {
            2130968736, 2130969495, 2130969516
    };

    /**
     * Ten entries. The last three are consecutive ids, 2130969774 to 2130969776.
     */
    public static final int[] STYLEABLE_S3 = new int[] {
            16843277, 2130968912, 2130968913, 2130968914, 2130968915, 2130969387, 2130969451, 2130969774,
            2130969775, 2130969776
    };

    /**
     * Ten entries. The first four are consecutive ids, 16843191 to 16843194, which also open
     * STYLEABLE_U2 after one other id.
     */
    public static final int[] STYLEABLE_B3 = new int[] {
            16843191, 16843192, 16843193, 16843194, 2130969147, 2130969159, 2130969160, 2130969167,
            2130969168, 2130969172
    };

    /**
     * Thirteen entries, readable at positions 0 to 12.
     */
    public static final int[] STYLEABLE_M3 = new int[] {
            16843237, 2130968716, 2130968738, 2130968740, 2130968741, 2130968742, 2130968743, 2130969466,
            2130969498, 2130969501, 2130969543, 2130969550, 2130969551
    };

    /**
     * Two entries with the same contents as STYLEABLE_R3. They are still two array objects, so ==
     * between them is false and changes to one do not show in the other.
     */
    public static final int[] STYLEABLE_N3 = new int[] {
            2130968711, 2130969746
    };

    /**
     * Four entries, readable at positions 0 to 3.
     */
    public static final int[] STYLEABLE_Q3 = new int[] {
            2130968931, 2130968933, 2130968934, 2130968936
    };

    /**
     * The same two ids as STYLEABLE_N3, in the same order. 2130969746 at position 1 is also the
     * only entry of STYLEABLE_LC_O5.
     */
    public static final int[] STYLEABLE_R3 = new int[] {
            2130968711, 2130969746
    };

    /**
     * Two entries, 2130969498 and 2130969501. The same pair appears in many arrays here, for
     * instance at positions 20 and 21 of STYLEABLE_H.
     */
    public static final int[] STYLEABLE_U3 = new int[] {
            2130969498, 2130969501
    };

    /**
     * Three entries. It differs from STYLEABLE_LC_B4 only at position 0.
     */
    public static final int[] STYLEABLE_X3 = new int[] {
            16843958, 16844159, 2130969261
    };

    /**
     * Three entries. Positions 1 and 2 match STYLEABLE_X3.
     */
    public static final int[] STYLEABLE_LC_B4 = new int[] {
            16842804, 16844159, 2130969261
    };

    /**
     * Two entries, readable at positions 0 and 1.
     */
    public static final int[] STYLEABLE_F4 = new int[] {
            2130968791, 2130969175
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_G4 = new int[] {
            2130969381, 2130969559, 2130969700
    };

    /**
     * Six entries, readable at positions 0 to 5.
     */
    public static final int[] STYLEABLE_K4 = new int[] {
            16842766, 16842960, 16843156, 16843230,
            16843231, 16843232
    };

    /**
     * Twenty-three entries, readable at positions 0 to 22.
     */
    public static final int[] STYLEABLE_L4 = new int[] {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968621, 2130968864,
            2130969113, 2130969114, 2130969389, 2130969505, 2130969720
    };

    /**
     * Nine entries. Six consecutive ids, 16843052 to 16843057, fill positions 1 to 6.
     */
    public static final int[] STYLEABLE_M4 = new int[] {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969439, 2130969552
    };

    /**
     * Six consecutive ids, 2130969343 to 2130969348.
     */
    public static final int[] STYLEABLE_N4 = new int[] {
            2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348
    };

    /**
     * Ten entries, readable at positions 0 to 9.
     */
    public static final int[] STYLEABLE_O4 = new int[] {
            2130968623, 2130968624, 2130968941, 2130969371, 2130969373, 2130969419, 2130969443, 2130969444,
            2130969445, 2130969736
    };

    /**
     * Two entries, readable at positions 0 and 1.
     */
    public static final int[] STYLEABLE_P4 = new int[] {
            2130969395, 2130969398
    };

    /**
     * Six entries, readable at positions 0 to 5.
     */
    public static final int[] STYLEABLE_Q4 = new int[] {
            2130968628, 2130968900, 2130969185, 2130969349, 2130969372, 2130969510
    };

    /**
     * Two entries, 2130968916 and 2130969186.
     */
    public static final int[] STYLEABLE_R4 = new int[] {
            2130968916, 2130969186
    };

    /**
     * Three consecutive ids, 2130969601 to 2130969603.
     */
    public static final int[] STYLEABLE_S4 = new int[] {
            2130969601, 2130969602, 2130969603
    };

    /**
     * Five entries, readable at positions 0 to 4.
     */
    public static final int[] STYLEABLE_T4 = new int[] {
            16843093, 16843097, 16843173, 2130969281, 2130969498
    };

    /**
     * Fourteen entries, readable at positions 0 to 13.
     */
    public static final int[] STYLEABLE_U4 = new int[] {
            2130968652, 2130968961, 2130969145, 2130969146, 2130969151, 2130969152, 2130969156, 2130969157,
            2130969158, 2130969170, 2130969171, 2130969172, 2130969182, 2130969335
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_V4 = new int[] {
            2130969086, 2130969154, 2130969336
    };

    /**
     * Thirty-four entries (8, 8, 8, 8 and 2 per row), so positions 0 to 33 can be read.
     */
    public static final int[] STYLEABLE_W4 = new int[] {
            16842931, 16842964, 16842973, 16843039, 2130968683, 2130968933, 2130968934, 2130968952,
            2130968961, 2130969086, 2130969146, 2130969148, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969169,
            2130969172, 2130969173, 2130969335, 2130969498, 2130969501, 2130969553, 2130969554, 2130969555,
            2130969556, 2130969721
    };

    /**
     * Two entries, readable at positions 0 and 1.
     */
    public static final int[] STYLEABLE_X4 = new int[] {
            2130968788, 2130969600
    };

    /**
     * Nineteen entries, readable at positions 0 to 18.
     */
    public static final int[] STYLEABLE_Y4 = new int[] {
            2130968633, 2130968938, 2130968939, 2130968940, 2130969260, 2130969322, 2130969331, 2130969377,
            2130969385, 2130969400, 2130969479, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531,
            2130969722, 2130969723, 2130969724
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_Z4 = new int[] {
            16843126, 16843465, 2130969401
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_A4 = new int[] {
            2130969540
    };

    /**
     * Five entries, readable at positions 0 to 4.
     */
    public static final int[] STYLEABLE_B4 = new int[] {
            16842972, 16843551, 2130969227, 2130969372, 2130969755
    };

    /**
     * A single entry, equal to position 1 of STYLEABLE_LC_H1.
     */
    public static final int[] STYLEABLE_C4 = new int[] {
            2130969313
    };

    /**
     * Two entries, readable at positions 0 and 1.
     */
    public static final int[] STYLEABLE_E4 = new int[] {
            2130969340, 2130969747
    };

    /**
     * Two entries, 2130969403 and 2130969409.
     */
    public static final int[] STYLEABLE_F4_2 = new int[] {
            2130969403, 2130969409
    };

    /**
     * Twelve entries. Five consecutive ids, 2130969009 to 2130969013, fill positions 3 to 7.
     */
    public static final int[] STYLEABLE_G4_2 = new int[] {
            16842948, 16842987, 16842993, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013,
            2130969187, 2130969464, 2130969522, 2130969533
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_H4 = new int[] {
            2130969137
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_I4 = new int[] {
            2130968671
    };

    /**
     * Seventeen entries, readable at positions 0 to 16.
     */
    public static final int[] STYLEABLE_K4_2 = new int[] {
            16842970, 16843039, 16843296, 16843364, 2130968793, 2130968855, 2130968917, 2130969082,
            2130969115, 2130969184, 2130969446, 2130969447, 2130969489, 2130969490, 2130969557, 2130969566,
            2130969756
    };

    /**
     * Ten entries covering 2130968882 to 2130968892 without 2130968887, so every id after that gap
     * sits one position lower than its distance from the first id.
     */
    public static final int[] STYLEABLE_L4_2 = new int[] {
            2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968888, 2130968889, 2130968890,
            2130968891, 2130968892
    };

    /**
     * Eleven entries. The first seven are the consecutive ids 2130968871 to 2130968877.
     */
    public static final int[] STYLEABLE_W4_2 = new int[] {
            2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130969498,
            2130969501, 2130969550, 2130969551
    };

    /**
     * Twenty-two entries, readable at positions 0 to 21.
     */
    public static final int[] STYLEABLE_X4_2 = new int[] {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969083, 2130969084, 2130969179, 2130969181,
            2130969673, 2130969675, 2130969677, 2130969678, 2130969679, 2130969690, 2130969691, 2130969692,
            2130969696, 2130969726, 2130969727, 2130969728, 2130969730
    };

    /**
     * Three consecutive ids, 2130969519 to 2130969521.
     */
    public static final int[] STYLEABLE_Y4_2 = new int[] {
            2130969519, 2130969520, 2130969521
    };

    /**
     * Eight entries, readable at positions 0 to 7.
     */
    public static final int[] STYLEABLE_Z4_2 = new int[] {
            16843039, 2130968612, 2130968625, 2130968649, 2130968652, 2130968653, 2130968961, 2130969323
    };

    /**
     * Five entries, readable at positions 0 to 4.
     */
    public static final int[] STYLEABLE_LC_I5 = new int[] {
            16842930, 16843126, 16843131, 16843362, 2130969434
    };

    /**
     * Two entries. 2130968862 at position 1 is also position 0 of STYLEABLE_LC_B7.
     */
    public static final int[] STYLEABLE_LC_J5 = new int[] {
            16842960, 2130968862
    };

    /**
     * Repeats STYLEABLE_LC_H id for id, but as a separate array object.
     */
    public static final int[] STYLEABLE_LC_K5 = new int[] {
            16843036, 16843156, 16843157, 16843158,
            16843532, 16843533
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_LC_L5 = new int[] {
            16843161
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_LC_M5 = new int[] {
            2130968918
    };

    /**
     * Fourteen entries, readable at positions 0 to 13.
     */
    public static final int[] STYLEABLE_LC_N5 = new int[] {
            16843044, 16843045, 16843074, 2130969511, 2130969526, 2130969568, 2130969569, 2130969571,
            2130969680, 2130969681, 2130969682, 2130969725, 2130969732, 2130969733
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_LC_O5 = new int[] {
            2130969746
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_LC_P5 = new int[] {
            16842754, 16842994, 16843087
    };

    /**
     * Twenty-six entries. The ids run consecutively from 2130969572 to 2130969593, then 2130969594
     * and 2130969596 are absent. So the final four ids sit at positions 22 to 25.
     */
    public static final int[] STYLEABLE_LC_Q5 = new int[] {
            2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579,
            2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587,
            2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969595, 2130969597,
            2130969598, 2130969599
    };

    /**
     * Sixteen entries, readable at positions 0 to 15.
     */
    public static final int[] STYLEABLE_LC_R5 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969066, 2130969075, 2130969604, 2130969660
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_F5 = new int[] {
            2130969655
    };

    /**
     * Sixty-five entries (9 in the first row, then 8 per row), so positions 0 to 64 can be read.
     * The largest constant in this class, INDEX_S6 = 64, is exactly its last position.
     */
    public static final int[] STYLEABLE_H5 = new int[] {
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968687, 2130968688, 2130968689, 2130968690,
            2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968893,
            2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968972, 2130968973, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981,
            2130968982, 2130968983, 2130968986, 2130969088, 2130969089, 2130969090, 2130969091, 2130969097,
            2130969099, 2130969100, 2130969101, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418,
            2130969427, 2130969428, 2130969429, 2130969436, 2130969437, 2130969438, 2130969498, 2130969501,
            2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969563, 2130969564, 2130969565
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_T6 = new int[] {
            16842804, 2130968974, 2130968975
    };

    /**
     * Thirty entries. The ids 2130968865 to 2130968870 sit at positions 5 to 10 here but at 3 to 8
     * in STYLEABLE_LC_A, so the same id is two positions apart in the two arrays.
     */
    public static final int[] STYLEABLE_X6 = new int[] {
            16842927, 16843072, 2130968705, 2130968801, 2130968802, 2130968865, 2130968866, 2130968867,
            2130968868, 2130968869, 2130968870, 2130969279, 2130969280, 2130969324, 2130969335, 2130969379,
            2130969380, 2130969434, 2130969558, 2130969560, 2130969561, 2130969699, 2130969703, 2130969704,
            2130969705, 2130969706, 2130969707, 2130969708, 2130969710, 2130969711
    };

    /**
     * Eight entries, readable at positions 0 to 7.
     */
    public static final int[] STYLEABLE_Y6 = new int[] {
            16842804, 16842904, 16842965, 16842998,
            16843071, 16843072, 16843087, 2130968652
    };

    /**
     * Twelve entries. Nine consecutive ids, 16843552 to 16843560, fill positions 0 to 8.
     */
    public static final int[] STYLEABLE_Z6 = new int[] {
            16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969734
    };

    /**
     * Eleven entries, readable at positions 0 to 10.
     */
    public static final int[] STYLEABLE_LC_A7 = new int[] {
            16842960, 2130968640, 2130968858, 2130968859, 2130968956, 2130969186, 2130969369, 2130969419,
            2130969534, 2130969735, 2130969737
    };

    /**
     * Five entries. The last four are the consecutive ids 2130969460 to 2130969463.
     */
    public static final int[] STYLEABLE_LC_B7 = new int[] {
            2130968862, 2130969460, 2130969461, 2130969462, 2130969463
    };

    /**
     * Five entries, readable at positions 0 to 4.
     */
    public static final int[] STYLEABLE_LC_C7 = new int[] {
            16842752, 16842970, 2130969405, 2130969408, 2130969670
    };

    /**
     * Three entries, readable at positions 0 to 2.
     */
    public static final int[] STYLEABLE_LC_D7 = new int[] {
            16842964, 2130968652, 2130968653
    };

    /**
     * A single entry, so position 0 is the only readable position.
     */
    public static final int[] STYLEABLE_LC_E7 = new int[] {
            16842948
    };

    /**
     * Three entries. The last two are the consecutive ids 16842994 and 16842995.
     */
    public static final int[] STYLEABLE_LC_F7 = new int[] {
            16842960, 16842994, 16842995
    };
}
