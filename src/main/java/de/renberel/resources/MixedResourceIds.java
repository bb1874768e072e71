/*
 * Defines 150 int constants, id0 to id149, each equal to 2131427328 plus its numeric suffix, so
 * the values run from 2131427328 to 2131427477 with no gaps or repeats. Declaration order is
 * scattered and affects no value, since no field refers to another. id0, id1 and id2 are blank
 * finals set in the static block. The other 147 are compile-time constants that the compiler
 * copies into the classes that use them.
 */
package de.renberel.resources;

/**
 * Resource identifiers.
 */
public final class MixedResourceIds {
    /**
     * As an example of the offset rule, id36 is 2131427328 + 36 = 2131427364. Neighbouring lines
     * are not neighbouring values: id20, declared next, is 16 lower, so work out a value from the
     * name rather than from the position.
     */
    public static final int id36 = 2131427364;
    public static final int id20 = 2131427348;
    public static final int id21 = 2131427349;
    /**
     * id131 and id130 appear in reverse order, and id126 to id129 follow out of order too. Their
     * values still track the suffix exactly; for example, id131 is 2131427459.
     */
    public static final int id131 = 2131427459;
    public static final int id130 = 2131427458;
    public static final int id126 = 2131427454;
    public static final int id127 = 2131427455;
    public static final int id129 = 2131427457;
    public static final int id128 = 2131427456;
    public static final int id39 = 2131427367;
    public static final int id37 = 2131427365;
    public static final int id38 = 2131427366;
    public static final int id41 = 2131427369;
    public static final int id40 = 2131427368;
    public static final int id19 = 2131427347;
    public static final int id17 = 2131427345;
    public static final int id125 = 2131427453;
    public static final int id52 = 2131427380;
    public static final int id32 = 2131427360;
    public static final int id18 = 2131427346;
    public static final int id50 = 2131427378;
    public static final int id47 = 2131427375;
    public static final int id49 = 2131427377;
    /**
     * id136 to id144 are declared in the order 137, 138, 140, 141, 143, 144, 136, 139, 142, yet
     * together they fill 2131427464 to 2131427472 with nothing skipped.
     */
    public static final int id137 = 2131427465;
    public static final int id138 = 2131427466;
    public static final int id140 = 2131427468;
    public static final int id141 = 2131427469;
    public static final int id143 = 2131427471;
    public static final int id144 = 2131427472;
    public static final int id136 = 2131427464;
    public static final int id139 = 2131427467;
    public static final int id142 = 2131427470;
    public static final int id4 = 2131427332;
    public static final int id33 = 2131427361;
    public static final int id51 = 2131427379;
    public static final int id94 = 2131427422;
    public static final int id81 = 2131427409;
    public static final int id82 = 2131427410;
    public static final int id83 = 2131427411;
    public static final int id85 = 2131427413;
    public static final int id86 = 2131427414;
    public static final int id87 = 2131427415;
    public static final int id89 = 2131427417;
    public static final int id90 = 2131427418;
    public static final int id91 = 2131427419;
    public static final int id11 = 2131427339;
    public static final int id10 = 2131427338;
    public static final int id95 = 2131427423;
    public static final int id22 = 2131427350;
    public static final int id43 = 2131427371;
    public static final int id44 = 2131427372;
    public static final int id146 = 2131427474;
    public static final int id123 = 2131427451;
    public static final int id75 = 2131427403;
    public static final int id76 = 2131427404;
    public static final int id77 = 2131427405;
    public static final int id78 = 2131427406;
    /**
     * id0 and id1 have no initializer here. Java requires each blank static final to be definitely
     * assigned exactly once before the static initializer finishes, which the block at the end of
     * the class does. Removing that assignment, or adding a second one, stops compilation.
     */
    public static final int id0;
    public static final int id1;
    public static final int id70 = 2131427398;
    public static final int id71 = 2131427399;
    public static final int id72 = 2131427400;
    public static final int id73 = 2131427401;
    public static final int id74 = 2131427402;
    public static final int id58 = 2131427386;
    public static final int id59 = 2131427387;
    public static final int id60 = 2131427388;
    public static final int id61 = 2131427389;
    public static final int id62 = 2131427390;
    public static final int id63 = 2131427391;
    public static final int id64 = 2131427392;
    public static final int id65 = 2131427393;
    public static final int id66 = 2131427394;
    public static final int id3 = 2131427331;
    public static final int id48 = 2131427376;
    public static final int id34 = 2131427362;
    public static final int id35 = 2131427363;
    public static final int id80 = 2131427408;
    public static final int id145 = 2131427473;
    public static final int id8 = 2131427336;
    public static final int id147 = 2131427475;
    public static final int id93 = 2131427421;
    public static final int id16 = 2131427344;
    /**
     * id2 is the third blank final and is assigned 2131427330, the base plus 2. Because it is not
     * a constant variable, reading it from another class triggers initialization of this class,
     * and it cannot be a switch case label, unlike neighbours such as id115.
     */
    public static final int id2;
    public static final int id115 = 2131427443;
    public static final int id120 = 2131427448;
    public static final int id119 = 2131427447;
    public static final int id117 = 2131427445;
    public static final int id121 = 2131427449;
    public static final int id116 = 2131427444;
    public static final int id122 = 2131427450;
    public static final int id118 = 2131427446;
    public static final int id114 = 2131427442;
    public static final int id67 = 2131427395;
    public static final int id68 = 2131427396;
    public static final int id69 = 2131427397;
    public static final int id98 = 2131427426;
    public static final int id53 = 2131427381;
    public static final int id97 = 2131427425;
    public static final int id55 = 2131427383;
    public static final int id56 = 2131427384;
    public static final int id57 = 2131427385;
    public static final int id99 = 2131427427;
    public static final int id96 = 2131427424;
    public static final int id9 = 2131427337;
    public static final int id14 = 2131427342;
    public static final int id12 = 2131427340;
    public static final int id54 = 2131427382;
    public static final int id109 = 2131427437;
    public static final int id110 = 2131427438;
    public static final int id111 = 2131427439;
    public static final int id112 = 2131427440;
    public static final int id113 = 2131427441;
    public static final int id108 = 2131427436;
    public static final int id106 = 2131427434;
    public static final int id103 = 2131427431;
    public static final int id101 = 2131427429;
    public static final int id102 = 2131427430;
    public static final int id107 = 2131427435;
    public static final int id105 = 2131427433;
    public static final int id100 = 2131427428;
    public static final int id104 = 2131427432;
    public static final int id46 = 2131427374;
    /**
     * id148 has the second-highest value, 2131427476; the highest, id149 at 2131427477, appears
     * further down among the id2x constants.
     */
    public static final int id148 = 2131427476;
    public static final int id84 = 2131427412;
    public static final int id88 = 2131427416;
    public static final int id92 = 2131427420;
    public static final int id124 = 2131427452;
    public static final int id15 = 2131427343;
    public static final int id79 = 2131427407;
    public static final int id13 = 2131427341;
    public static final int id5 = 2131427333;
    public static final int id7 = 2131427335;
    public static final int id6 = 2131427334;
    public static final int id134 = 2131427462;
    public static final int id135 = 2131427463;
    public static final int id133 = 2131427461;
    public static final int id132 = 2131427460;
    public static final int id42 = 2131427370;
    public static final int id149 = 2131427477;
    public static final int id28 = 2131427356;
    public static final int id30 = 2131427358;
    public static final int id29 = 2131427357;
    public static final int id31 = 2131427359;
    public static final int id27 = 2131427355;
    public static final int id26 = 2131427354;
    public static final int id25 = 2131427353;
    public static final int id24 = 2131427352;
    public static final int id45 = 2131427373;
    /**
     * id23 closes the declarations. The lines above mix id24 to id31 in no suffix order and put
     * id45 between id24 and id23.
     */
    public static final int id23 = 2131427351;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // id0 gets the base value itself, 2131427328, and id1 and id2 take the next two values.
        // The three assignments are independent, so their order within the block does not matter.
        id0 = 2131427328;
        id1 = 2131427329;
        id2 = 2131427330;
    }
}
