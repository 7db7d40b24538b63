/*
 * Holds one package-wide static flag that stays false until something assigns it.
 */
package Key;

class KeyHost {
    static boolean countFlag;
}
