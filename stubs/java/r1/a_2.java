// Stand-in for the mobile ads SDK's ad error (obfuscated name r1.a_2): c() is its message.
package r1;

public class a_2 {
    final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
