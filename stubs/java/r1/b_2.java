// Stand-in for the mobile ads SDK's ad listener (obfuscated name r1.b_2): e(error) failed, f() clicked, g() loaded.
package r1;

public abstract class b_2 {
    public void e(i_2 error) {
    }

    public void f() {
    }

    public void g() {
    }
}
