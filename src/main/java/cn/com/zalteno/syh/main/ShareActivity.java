/*
 * Declares an empty class with no members and no Android base type.
 */
package cn.com.zalteno.syh.main;

public class ShareActivity {
}
