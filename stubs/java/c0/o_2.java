// Stand-in for the support library's fragment state pager adapter (obfuscated name c0.o_2): works as c0.m_2.
package c0;

public abstract class o_2 extends m_2 {
    public o_2(i_2 fm) {
        super(fm);
    }
}
