package replacement;

import com.sun.net.httpserver.HttpServer;

/** The video API's calls (filled by the video data work). */
class VideoRoutes {

    static void register(HttpServer server) {
    }
}
