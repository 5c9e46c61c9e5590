/*
 * Carries three integers through plain getters and setters: a collection flag and two counts. Each
 * stays zero until it is set.
 */
package com.cb.target.entity;

public class CountBean {

    /**
     * An int rather than a boolean; nothing here limits which values it may hold.
     */
    private int isCollection;
    private int collectionNum;
    private int cimmentNum;

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getCimmentNum() {
        return cimmentNum;
    }

    public void setCimmentNum(int cimmentNum) {
        this.cimmentNum = cimmentNum;
    }
}
