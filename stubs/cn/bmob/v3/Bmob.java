/* Stand-in for the Bmob cloud SDK, which no registry serves: there is no server to set up. */
package cn.bmob.v3;

public class Bmob {
    public static void initialize(BmobConfig config) {
    }
}
