// Stand-in for the mobile ads SDK's load error (obfuscated name r1.i_2).
package r1;

public class i_2 extends a_2 {
    public i_2(String message) {
        super(message);
    }
}
