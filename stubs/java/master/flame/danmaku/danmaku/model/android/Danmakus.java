// Stand-in for DanmakuFlameMaster's Danmakus: a list of items.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Insertion order here; the real class sorts items by time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    public Collection<BaseDanmaku> getCollection() {
        return items;
    }

    @Override
    public int size() {
        return items.size();
    }
}
