// Stand-in for Baijiayun's TripartiteScreen (com.baijiayun.videoplayer.bean, video player SDK): a playback's slides and
// their outline, as the video info hands them over.
package com.baijiayun.videoplayer.bean;

import java.util.ArrayList;
import java.util.List;

public class TripartiteScreen {
    public Txt txt = new Txt();
    public Ppt ppt = new Ppt();

    public static class Txt {
        public List<Content> content = new ArrayList<>();
    }

    /** One outline entry: the slide page shown from time (seconds) on. */
    public static class Content {
        public int time;
        public int page;
        public String outline;
        public boolean isChecked;
    }

    public static class Ppt {
        public String fid;
        public String sn;
        public Url url = new Url();
    }

    public static class Url {
        public String baseUrl;
    }
}
