// Stand-in for the Mono for Android runtime (Xamarin), the host program of the Java peers in
// galreria/ and mono/: not rebuilt here, only what the peers call so that they load and construct.
package mono.android;

public class TypeManager {
    /**
     * The host creates the managed object behind a newly constructed peer here; without the host
     * there is none, and the peer stays a plain Java object.
     */
    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
    }
}
