/*
 * Singleton holding one AudioLinkService; getLink returns it only for a matching id, otherwise
 * null.
 */
package app.audio.link;

public class LinkManager {
    private static final LinkManager instance = new LinkManager();

    private final Link link = new AudioLinkService();

    public static LinkManager getInstance() {
        return instance;
    }

    public Link getLink(long id) {
        return link.id == id ? link : null;
    }
}
