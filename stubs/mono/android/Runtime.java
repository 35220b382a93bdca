// Stand-in for the Mono for Android runtime (Xamarin), the host program of the Java peers in
// galreria/ and mono/: not rebuilt here, only what the peers call so that they load and construct.
package mono.android;

public class Runtime {
    /**
     * The host binds the peer's native methods to its managed handlers here; without the host
     * there is nothing to bind, so the peer's native methods stay unbound.
     */
    public static void register(String managedType, Class<?> javaType, String methods) {
    }
}
