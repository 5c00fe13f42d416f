package com.brabetix.core.data.entity;

/**
 * The read position of the sync, kept in the app dictionary under "generation".
 */
public class CGeneration {
    public long generation;
    public long maxGeneration;
    public int dataPackageItemID;
    public int maxDataPackageItemID;
    public int dataTransferID;
    public boolean isLast;
}
