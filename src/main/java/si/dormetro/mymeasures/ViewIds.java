/*
 * Holds 150 int constants, ID_7F0B0000 through ID_7F0B0095, with no methods or state. Each value
 * is the hexadecimal number in its name written in decimal, starting at 2131427328 and rising by
 * exactly one per line with no gaps. The digits 0B after 7F appear in no other Ids class beside
 * this one, so these values differ from all of theirs. They are static final fields with literal
 * values, which makes them compile-time constants. Java inlines them into every reader, so a
 * changed value only reaches that code after recompiling. Because they are distinct constants,
 * they can be used together as switch case labels.
 */
package si.dormetro.mymeasures;

public final class ViewIds {

    public static final int ID_7F0B0000 = 2131427328;
    public static final int ID_7F0B0001 = 2131427329;
    public static final int ID_7F0B0002 = 2131427330;
    public static final int ID_7F0B0003 = 2131427331;
    public static final int ID_7F0B0004 = 2131427332;
    public static final int ID_7F0B0005 = 2131427333;
    public static final int ID_7F0B0006 = 2131427334;
    public static final int ID_7F0B0007 = 2131427335;
    public static final int ID_7F0B0008 = 2131427336;
    public static final int ID_7F0B0009 = 2131427337;
    /**
     * The hex letter in the name doesn't break the run: 0x0A is 10, so 2131427328 + 10 =
     * 2131427338.
     */
    public static final int ID_7F0B000A = 2131427338;
    public static final int ID_7F0B000B = 2131427339;
    public static final int ID_7F0B000C = 2131427340;
    public static final int ID_7F0B000D = 2131427341;
    public static final int ID_7F0B000E = 2131427342;
    public static final int ID_7F0B000F = 2131427343;
    /**
     * The digits 10 in the name are hex for 16, giving 2131427328 + 16 = 2131427344, one above
     * ID_7F0B000F.
     */
    public static final int ID_7F0B0010 = 2131427344;
    public static final int ID_7F0B0011 = 2131427345;
    public static final int ID_7F0B0012 = 2131427346;
    public static final int ID_7F0B0013 = 2131427347;
    public static final int ID_7F0B0014 = 2131427348;
    public static final int ID_7F0B0015 = 2131427349;
    public static final int ID_7F0B0016 = 2131427350;
    public static final int ID_7F0B0017 = 2131427351;
    public static final int ID_7F0B0018 = 2131427352;
    public static final int ID_7F0B0019 = 2131427353;
    public static final int ID_7F0B001A = 2131427354;
    public static final int ID_7F0B001B = 2131427355;
    public static final int ID_7F0B001C = 2131427356;
    public static final int ID_7F0B001D = 2131427357;
    public static final int ID_7F0B001E = 2131427358;
    public static final int ID_7F0B001F = 2131427359;
    /**
     * 0x20 is 32, giving 2131427328 + 32 = 2131427360.
     */
    public static final int ID_7F0B0020 = 2131427360;
    public static final int ID_7F0B0021 = 2131427361;
    public static final int ID_7F0B0022 = 2131427362;
    public static final int ID_7F0B0023 = 2131427363;
    public static final int ID_7F0B0024 = 2131427364;
    public static final int ID_7F0B0025 = 2131427365;
    public static final int ID_7F0B0026 = 2131427366;
    public static final int ID_7F0B0027 = 2131427367;
    public static final int ID_7F0B0028 = 2131427368;
    public static final int ID_7F0B0029 = 2131427369;
    public static final int ID_7F0B002A = 2131427370;
    public static final int ID_7F0B002B = 2131427371;
    public static final int ID_7F0B002C = 2131427372;
    public static final int ID_7F0B002D = 2131427373;
    public static final int ID_7F0B002E = 2131427374;
    public static final int ID_7F0B002F = 2131427375;
    /**
     * 0x30 is 48, giving 2131427328 + 48 = 2131427376.
     */
    public static final int ID_7F0B0030 = 2131427376;
    public static final int ID_7F0B0031 = 2131427377;
    public static final int ID_7F0B0032 = 2131427378;
    public static final int ID_7F0B0033 = 2131427379;
    public static final int ID_7F0B0034 = 2131427380;
    public static final int ID_7F0B0035 = 2131427381;
    public static final int ID_7F0B0036 = 2131427382;
    public static final int ID_7F0B0037 = 2131427383;
    public static final int ID_7F0B0038 = 2131427384;
    public static final int ID_7F0B0039 = 2131427385;
    public static final int ID_7F0B003A = 2131427386;
    public static final int ID_7F0B003B = 2131427387;
    public static final int ID_7F0B003C = 2131427388;
    public static final int ID_7F0B003D = 2131427389;
    public static final int ID_7F0B003E = 2131427390;
    public static final int ID_7F0B003F = 2131427391;
    /**
     * 0x40 is 64, giving 2131427328 + 64 = 2131427392.
     */
    public static final int ID_7F0B0040 = 2131427392;
    public static final int ID_7F0B0041 = 2131427393;
    public static final int ID_7F0B0042 = 2131427394;
    public static final int ID_7F0B0043 = 2131427395;
    public static final int ID_7F0B0044 = 2131427396;
    public static final int ID_7F0B0045 = 2131427397;
    public static final int ID_7F0B0046 = 2131427398;
    public static final int ID_7F0B0047 = 2131427399;
    public static final int ID_7F0B0048 = 2131427400;
    public static final int ID_7F0B0049 = 2131427401;
    public static final int ID_7F0B004A = 2131427402;
    public static final int ID_7F0B004B = 2131427403;
    public static final int ID_7F0B004C = 2131427404;
    public static final int ID_7F0B004D = 2131427405;
    public static final int ID_7F0B004E = 2131427406;
    public static final int ID_7F0B004F = 2131427407;
    /**
     * 0x50 is 80, giving 2131427328 + 80 = 2131427408.
     */
    public static final int ID_7F0B0050 = 2131427408;
    public static final int ID_7F0B0051 = 2131427409;
    public static final int ID_7F0B0052 = 2131427410;
    public static final int ID_7F0B0053 = 2131427411;
    public static final int ID_7F0B0054 = 2131427412;
    public static final int ID_7F0B0055 = 2131427413;
    public static final int ID_7F0B0056 = 2131427414;
    public static final int ID_7F0B0057 = 2131427415;
    public static final int ID_7F0B0058 = 2131427416;
    public static final int ID_7F0B0059 = 2131427417;
    public static final int ID_7F0B005A = 2131427418;
    public static final int ID_7F0B005B = 2131427419;
    public static final int ID_7F0B005C = 2131427420;
    public static final int ID_7F0B005D = 2131427421;
    public static final int ID_7F0B005E = 2131427422;
    public static final int ID_7F0B005F = 2131427423;
    /**
     * 0x60 is 96, giving 2131427328 + 96 = 2131427424.
     */
    public static final int ID_7F0B0060 = 2131427424;
    public static final int ID_7F0B0061 = 2131427425;
    public static final int ID_7F0B0062 = 2131427426;
    public static final int ID_7F0B0063 = 2131427427;
    public static final int ID_7F0B0064 = 2131427428;
    public static final int ID_7F0B0065 = 2131427429;
    public static final int ID_7F0B0066 = 2131427430;
    public static final int ID_7F0B0067 = 2131427431;
    public static final int ID_7F0B0068 = 2131427432;
    public static final int ID_7F0B0069 = 2131427433;
    public static final int ID_7F0B006A = 2131427434;
    public static final int ID_7F0B006B = 2131427435;
    public static final int ID_7F0B006C = 2131427436;
    public static final int ID_7F0B006D = 2131427437;
    public static final int ID_7F0B006E = 2131427438;
    public static final int ID_7F0B006F = 2131427439;
    /**
     * 0x70 is 112, giving 2131427328 + 112 = 2131427440.
     */
    public static final int ID_7F0B0070 = 2131427440;
    public static final int ID_7F0B0071 = 2131427441;
    public static final int ID_7F0B0072 = 2131427442;
    public static final int ID_7F0B0073 = 2131427443;
    public static final int ID_7F0B0074 = 2131427444;
    public static final int ID_7F0B0075 = 2131427445;
    public static final int ID_7F0B0076 = 2131427446;
    public static final int ID_7F0B0077 = 2131427447;
    public static final int ID_7F0B0078 = 2131427448;
    public static final int ID_7F0B0079 = 2131427449;
    public static final int ID_7F0B007A = 2131427450;
    public static final int ID_7F0B007B = 2131427451;
    public static final int ID_7F0B007C = 2131427452;
    public static final int ID_7F0B007D = 2131427453;
    public static final int ID_7F0B007E = 2131427454;
    public static final int ID_7F0B007F = 2131427455;
    /**
     * 0x80 is 128, giving 2131427328 + 128 = 2131427456. The value stays positive, since the
     * leading 7F keeps the int sign bit clear.
     */
    public static final int ID_7F0B0080 = 2131427456;
    public static final int ID_7F0B0081 = 2131427457;
    public static final int ID_7F0B0082 = 2131427458;
    public static final int ID_7F0B0083 = 2131427459;
    public static final int ID_7F0B0084 = 2131427460;
    public static final int ID_7F0B0085 = 2131427461;
    public static final int ID_7F0B0086 = 2131427462;
    public static final int ID_7F0B0087 = 2131427463;
    public static final int ID_7F0B0088 = 2131427464;
    public static final int ID_7F0B0089 = 2131427465;
    public static final int ID_7F0B008A = 2131427466;
    public static final int ID_7F0B008B = 2131427467;
    public static final int ID_7F0B008C = 2131427468;
    public static final int ID_7F0B008D = 2131427469;
    public static final int ID_7F0B008E = 2131427470;
    public static final int ID_7F0B008F = 2131427471;
    /**
     * 0x90 is 144, giving 2131427328 + 144 = 2131427472.
     */
    public static final int ID_7F0B0090 = 2131427472;
    public static final int ID_7F0B0091 = 2131427473;
    public static final int ID_7F0B0092 = 2131427474;
    public static final int ID_7F0B0093 = 2131427475;
    public static final int ID_7F0B0094 = 2131427476;
    /**
     * Last of the 150: 0x95 is 149, so 2131427328 + 149 = 2131427477, the highest value in this
     * class.
     */
    public static final int ID_7F0B0095 = 2131427477;

}
