package com.lorvono.ydapp.entitys;

import java.util.List;
import java.util.Map;

/**
 * Mind maps grouped by chapter name.
 */
public class MindMap implements SerialParcelable {
    /**
     * The concrete map and its lists must be Serializable, or writeSerializable fails when the map
     * is parcelled.
     */
    private Map<String,List<MindImageEntity>> map;

    public Map<String,List<MindImageEntity>> getMap() {
        return map;
    }

    public void setMap(Map<String,List<MindImageEntity>> map) {
        this.map = map;
    }

    // The content screen hands the map on to the catalog screen in its intent.
    public static final Creator<MindMap> CREATOR = new SerialCreator<>(MindMap[]::new);
}
