// Stand-in for a media3 video-renderer type (R8 name R0.e_2): only named as a parameter type by the app.
package R0;

public class e_2 {
}
