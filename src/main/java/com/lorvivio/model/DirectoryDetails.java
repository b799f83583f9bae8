/*
 * Holds a storage directory's name, path, free space and phone-memory flag; used as a Comparator,
 * it sorts directories by free space, largest first.
 */
package com.lorvivio.model;

import java.util.Comparator;

public class DirectoryDetails implements Comparator<DirectoryDetails> {
    public String name;
    public Long freeSpace;
    public boolean isPhoneMemory;
    public String directoryPath;

    @Override
    public int compare(DirectoryDetails lhs, DirectoryDetails rhs) {
        return rhs.freeSpace.compareTo(lhs.freeSpace);
    }
}
