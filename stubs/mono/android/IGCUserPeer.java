// Stand-in for the Mono for Android runtime (Xamarin), the host program of the Java peers in
// galreria/ and mono/: not rebuilt here, only what the peers call so that they load and construct.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
