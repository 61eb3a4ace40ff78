package com.lorvono.ydapp.entitys;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Mind maps grouped by chapter name.
 */
public class MindMap implements Serializable {
    private Map<String,List<MindImageEntity>> map;

    public Map<String,List<MindImageEntity>> getMap() {
        return map;
    }

    public void setMap(Map<String,List<MindImageEntity>> map) {
        this.map = map;
    }
}
