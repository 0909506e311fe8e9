// Stand-in for a media3 video-renderer type (R8 name R0.s_2): only named as a parameter type by the app.
package R0;

public class s_2 {
}
