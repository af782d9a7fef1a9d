// Stand-in for a material tab bar library's tab listener (obfuscated name q1.b_2): f selected, i reselected, j unselected.
package q1;

public interface b_2 {
    void f(a_2 tab);

    void i(a_2 tab);

    void j(a_2 tab);
}
