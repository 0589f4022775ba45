/*
 * Names a large set of int compile-time constants in lettered groups. Each uppercase letter has a
 * base and an Alt value, each lowercase letter has a base and an Alt, and lowercase a through p
 * also have an Other. Every value is distinct, so any of them can serve as a switch case label or
 * map key alongside the rest without collision. Being compile-time constants, they are copied into
 * the classes that read them, so changing a value means recompiling those classes too.
 */
package app.service;

/**
 * Declared abstract so it is not instantiated directly; it has no abstract members and serves only
 * as a namespace for the constants.
 */
public abstract class StringResIds {

    /**
     * The uppercase base values rise in letter order from stringA at 2131886194 to stringZ at
     * 2131886619. They lie above every lowercase base and below every lowercase Alt.
     */
    public static final int stringA         = 2131886194;
    /**
     * Uppercase Alt values also rise in letter order, from 2131887047 here to 2131887527 at
     * stringZAlt. They sit above every other group except the lowercase Other values.
     */
    public static final int stringAAlt      = 2131887047;
    public static final int stringB         = 2131886195;
    public static final int stringBAlt      = 2131887054;
    public static final int stringC         = 2131886208;
    public static final int stringCAlt      = 2131887055;
    public static final int stringD         = 2131886231;
    public static final int stringDAlt      = 2131887071;
    public static final int stringE         = 2131886234;
    public static final int stringEAlt      = 2131887073;
    public static final int stringF         = 2131886237;
    public static final int stringFAlt      = 2131887076;
    public static final int stringG         = 2131886243;
    public static final int stringGAlt      = 2131887103;
    public static final int stringH         = 2131886255;
    public static final int stringHAlt      = 2131887127;
    public static final int stringI         = 2131886260;
    public static final int stringIAlt      = 2131887242;
    public static final int stringJ         = 2131886262;
    public static final int stringJAlt      = 2131887243;
    public static final int stringK         = 2131886263;
    public static final int stringKAlt      = 2131887244;
    /**
     * stringL at 2131886314 jumps 51 past stringK's 2131886263, one of the larger gaps in the
     * uppercase bases.
     */
    public static final int stringL         = 2131886314;
    public static final int stringLAlt      = 2131887245;
    public static final int stringM         = 2131886367;
    public static final int stringMAlt      = 2131887246;
    public static final int stringN         = 2131886399;
    public static final int stringNAlt      = 2131887253;
    public static final int stringO         = 2131886437;
    public static final int stringOAlt      = 2131887254;
    public static final int stringP         = 2131886543;
    public static final int stringPAlt      = 2131887280;
    public static final int stringQ         = 2131886550;
    public static final int stringQAlt      = 2131887282;
    public static final int stringR         = 2131886551;
    public static final int stringRAlt      = 2131887297;
    public static final int stringS         = 2131886552;
    public static final int stringSAlt      = 2131887298;
    public static final int stringT         = 2131886553;
    public static final int stringTAlt      = 2131887310;
    public static final int stringU         = 2131886591;
    public static final int stringUAlt      = 2131887311;
    public static final int stringV         = 2131886596;
    public static final int stringVAlt      = 2131887332;
    public static final int stringW         = 2131886601;
    public static final int stringWAlt      = 2131887355;
    public static final int stringX         = 2131886611;
    public static final int stringXAlt      = 2131887406;
    public static final int stringY         = 2131886612;
    public static final int stringYAlt      = 2131887525;
    public static final int stringZ         = 2131886619;
    public static final int stringZAlt      = 2131887527;
    /**
     * Lowercase bases run from 2131886128 to 2131886185, the lowest group. The steps are uneven:
     * stringLowerD at 2131886131 is followed by stringLowerE at 2131886133, so no value can be
     * derived from a letter by adding a fixed offset.
     */
    public static final int stringLowerA    = 2131886128;
    /**
     * Lowercase Alt values rise from 2131886621 to 2131887034 at stringLowerZAlt, sitting between
     * the uppercase bases and the uppercase Alts.
     */
    public static final int stringLowerAAlt = 2131886621;
    /**
     * Other values exist only for lowercase a through p, sixteen in all. They run from 2131887532
     * to 2131887593, the highest of any group.
     */
    public static final int stringLowerAOther = 2131887532;
    public static final int stringLowerB    = 2131886129;
    public static final int stringLowerBAlt = 2131886625;
    public static final int stringLowerBOther = 2131887536;
    public static final int stringLowerC    = 2131886130;
    public static final int stringLowerCAlt = 2131886658;
    public static final int stringLowerCOther = 2131887537;
    public static final int stringLowerD    = 2131886131;
    public static final int stringLowerDAlt = 2131886661;
    public static final int stringLowerDOther = 2131887538;
    public static final int stringLowerE    = 2131886133;
    public static final int stringLowerEAlt = 2131886696;
    public static final int stringLowerEOther = 2131887540;
    public static final int stringLowerF    = 2131886134;
    public static final int stringLowerFAlt = 2131886697;
    public static final int stringLowerFOther = 2131887541;
    public static final int stringLowerG    = 2131886135;
    public static final int stringLowerGAlt = 2131886752;
    public static final int stringLowerGOther = 2131887543;
    public static final int stringLowerH    = 2131886136;
    public static final int stringLowerHAlt = 2131886753;
    public static final int stringLowerHOther = 2131887547;
    public static final int stringLowerI    = 2131886137;
    public static final int stringLowerIAlt = 2131886754;
    public static final int stringLowerIOther = 2131887549;
    public static final int stringLowerJ    = 2131886138;
    public static final int stringLowerJAlt = 2131886755;
    public static final int stringLowerJOther = 2131887550;
    public static final int stringLowerK    = 2131886139;
    public static final int stringLowerKAlt = 2131886756;
    public static final int stringLowerKOther = 2131887554;
    public static final int stringLowerL    = 2131886140;
    public static final int stringLowerLAlt = 2131886757;
    public static final int stringLowerLOther = 2131887573;
    public static final int stringLowerM    = 2131886141;
    public static final int stringLowerMAlt = 2131886758;
    public static final int stringLowerMOther = 2131887581;
    public static final int stringLowerN    = 2131886142;
    public static final int stringLowerNAlt = 2131886781;
    public static final int stringLowerNOther = 2131887583;
    public static final int stringLowerO    = 2131886143;
    public static final int stringLowerOAlt = 2131886843;
    public static final int stringLowerOOther = 2131887588;
    public static final int stringLowerP    = 2131886144;
    public static final int stringLowerPAlt = 2131886890;
    public static final int stringLowerPOther = 2131887593;
    /**
     * From q onward the lowercase letters have only a base and an Alt; there is no
     * stringLowerQOther or any later Other constant.
     */
    public static final int stringLowerQ    = 2131886145;
    public static final int stringLowerQAlt = 2131886898;
    public static final int stringLowerR    = 2131886146;
    public static final int stringLowerRAlt = 2131886902;
    public static final int stringLowerS    = 2131886147;
    public static final int stringLowerSAlt = 2131886975;
    public static final int stringLowerT    = 2131886148;
    public static final int stringLowerTAlt = 2131886989;
    public static final int stringLowerU    = 2131886157;
    public static final int stringLowerUAlt = 2131886992;
    public static final int stringLowerV    = 2131886158;
    public static final int stringLowerVAlt = 2131887007;
    /**
     * stringLowerW at 2131886172 jumps 14 past stringLowerV at 2131886158, another gap in the
     * lowercase bases.
     */
    public static final int stringLowerW    = 2131886172;
    public static final int stringLowerWAlt = 2131887015;
    public static final int stringLowerX    = 2131886173;
    public static final int stringLowerXAlt = 2131887021;
    public static final int stringLowerY    = 2131886177;
    public static final int stringLowerYAlt = 2131887022;
    /**
     * stringLowerZ and stringLowerZAlt close the last group. Every value in the class is below
     * Integer.MAX_VALUE, 2147483647, so all of them fit in an int.
     */
    public static final int stringLowerZ    = 2131886185;
    public static final int stringLowerZAlt = 2131887034;
}
