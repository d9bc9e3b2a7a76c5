package velravan.alexey.my_util;

public final class R {
    public static final class drawable {

        public static final int bronze = 0x7f020033;
        public static final int enot = 0x7f020058;
        public static final int gold = 0x7f02005d;
        public static final int silver = 0x7f020074;
        public static final int strings_fon = 0x7f020076;

    }
    public static final class string {
        public static final int app_name = 0x7f0b000f;
    }
}
