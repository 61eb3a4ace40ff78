/*
 * Serializable tree node for a knowledge point and its practice counts: total, done, correct and
 * locked, plus a lock type and the parent's id and name. childList holds nested nodes of the same
 * type, so a whole tree can be written out through Java serialization as long as the list
 * implementation is serializable. Getters and setters only read and write the fields.
 */
package knowledge.model;

import java.io.Serializable;
import java.util.List;

public class KnowledgeNode implements Serializable {

    /**
     * String fields start empty rather than null, so they can be read before any setter runs,
     * although a setter can still store null.
     */
    private String name = "";
    /**
     * id and parentId are boxed Longs that start null, while the int counts start at 0.
     */
    private Long id;
    private Long parentId;
    private String parentName = "";
    private int totalNum;
    private int doneNum;
    private int correctNum;
    private int lockNum;
    private String lockType = "";
    /**
     * Starts null rather than empty, so a node may have no list at all.
     */
    private List<KnowledgeNode> childList;

    public List<KnowledgeNode> getChildList() {
        return childList;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public Long getId() {
        return id;
    }

    public int getLockNum() {
        return lockNum;
    }

    public String getLockType() {
        return lockType;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setChildList(List<KnowledgeNode> childList) {
        this.childList = childList;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
