/*
 * Runnable that empties the ImageLoader caches when the handler runs it.
 */
package unnamed;

class CacheClearTask implements Runnable {

    final ImageLoader owner;

    CacheClearTask(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearCache();
    }
}
