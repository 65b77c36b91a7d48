/*
 * Supplies JAXB with factory methods that each build a new, empty tree root, Directory or File.
 */
package com.quavedex.techworks.infix.pluginscommon.test.dummydirtree.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry annotation lets JAXB find these create methods when it builds objects for this
 * package.
 */
@XmlRegistry
public class ObjectFactory {
    
    public DirectoryTree createDirectoryTree() {
        return new DirectoryTree();
    }
    
    public DirectoryTree.Directory createDirectory() {
        return new DirectoryTree.Directory();
    }
    
    public DirectoryTree.File createDirectoryFile() {
        return new DirectoryTree.File();
    }
}
