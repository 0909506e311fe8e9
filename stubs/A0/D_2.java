// Stand-in for media3's ExoMediaDrm.ProvisionRequest (R8 name A0.D_2): the request data and the URL it goes to.
package A0;

public class D_2 {
    public final byte[] data;
    public final String defaultUrl;

    public D_2(byte[] data, String defaultUrl) {
        this.data = data;
        this.defaultUrl = defaultUrl;
    }
}
