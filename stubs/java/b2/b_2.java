// Stand-in for the mobile ads SDK's interstitial load callback (obfuscated name b2.b_2): a(error) failed, b(ad) loaded.
package b2;

public abstract class b_2 {
    public void a(r1.i_2 error) {
    }

    public void b(a_2 ad) {
    }
}
