/*
 * Holds one constant: the package-scoped permission name JPUSH_MESSAGE.
 */
package cn.com.zalteno.syh.main;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.com.zalteno.syh.main.permission.JPUSH_MESSAGE";
    }
}
