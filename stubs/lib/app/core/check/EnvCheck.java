// Stand-in for a licence/tamper check library (not served). It always refuses.
package lib.app.core.check;

public final class EnvCheck {
    public static boolean isValid() {
        return false;
    }
}
