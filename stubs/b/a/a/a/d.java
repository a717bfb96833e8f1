// Stand-in for an unnamed SDK's initialisation query (not served); its init call is absent from the app.
package b.a.a.a;

public class d {
    public static boolean j() {
        return false;
    }
}
