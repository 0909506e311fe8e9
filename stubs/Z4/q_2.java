// Stand-in for DanmakuFlameMaster's DrawHandler.Callback (R8 name Z4.q_2): the player implements it; the stand-in handler calls nothing on it.
package Z4;

public interface q_2 {
}
