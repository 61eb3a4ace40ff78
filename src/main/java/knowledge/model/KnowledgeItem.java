/*
 * Plain mutable record for one knowledge entry: id, level, update time, title and subtitle, with
 * public fields and getters and setters that only read and write them.
 */
package knowledge.model;

public class KnowledgeItem {
    public long id;
    public int level;
    public long updateTime;
    /**
     * Title and subtitle start as null, unlike KnowledgeNode's string fields, which start empty.
     */
    public String title;
    public String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
