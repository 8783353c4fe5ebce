// Stand-in for DanmakuFlameMaster's BaseDanmaku: one item and the fields the app sets.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** When it appears, in the view's milliseconds. */
    public long time;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int padding;
    public byte priority;
    public float paintWidth;
    public float paintHeight;
    public boolean isLive;
    public int userId;
    public boolean isGuest;
}
