package com.galdefen.lib.video.playback.bokecc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the replay's slides as the replay goes: each update shows the last page whose time has come. The data source
 * sets the pages; loadHome and updatePage run on the main thread.
 */
public final class BokeccDocViewRender {

    /** A slide that the teacher turned to at this second of the replay. */
    public static final class Page {
        public final long time;
        public final String url;

        public Page(long time, String url) {
            this.time = time;
            this.url = url;
        }
    }

    private final BokeccDocView docView;
    private List<Page> pages = Collections.emptyList();
    private int shownIndex = -1;

    public BokeccDocViewRender(BokeccDocView docView) {
        this.docView = docView;
    }

    public synchronized void setPages(List<Page> pages) {
        List<Page> copy = new ArrayList<>(pages);
        Collections.sort(copy, (a, b) -> Long.compare(a.time, b.time));
        this.pages = copy;
        shownIndex = -1;
    }

    /** Back to the start: no slide until the replay reaches the first one. */
    public void loadHome() {
        synchronized (this) {
            shownIndex = -1;
        }
        docView.changePage("");
    }

    public void updatePage(long seconds) {
        String url;
        synchronized (this) {
            int index = -1;
            while (index + 1 < pages.size() && pages.get(index + 1).time <= seconds) {
                index++;
            }
            if (index == shownIndex) {
                return;
            }
            shownIndex = index;
            url = index < 0 ? "" : pages.get(index).url;
        }
        docView.changePage(url);
    }
}
