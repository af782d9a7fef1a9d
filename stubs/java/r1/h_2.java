// Stand-in for the mobile ads SDK's full-screen content callback (obfuscated name r1.h_2): b() dismissed, c(error) failed to show, e() shown.
package r1;

public abstract class h_2 {
    public void b() {
    }

    public void c(a_2 error) {
    }

    public void e() {
    }
}
