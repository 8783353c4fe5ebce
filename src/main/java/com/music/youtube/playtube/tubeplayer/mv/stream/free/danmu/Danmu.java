package com.music.youtube.playtube.tubeplayer.mv.stream.free.danmu;

/**
 * One comment to show as a danmaku: who wrote it, its kind, the author's picture and the text.
 */
public class Danmu {
    public int userId;
    public String type;
    public String imgUrl;
    public String content;

    /**
     * The fields keep the given values as they are; none is checked or copied.
     */
    public Danmu(long id, int userId, String type, String imgUrl, String content) {
        this.userId = userId;
        this.type = type;
        this.imgUrl = imgUrl;
        this.content = content;
    }
}
