/* Stand-in for the Bmob cloud SDK, which no registry serves: it keeps the configuration it is given. */
package cn.bmob.v3;

public class Bmob {
    private static BmobConfig config;

    public static void initialize(BmobConfig bmobConfig) {
        config = bmobConfig;
    }
}
