/*
 * Marshals a new DirectoryTree to standard output through a JAXBContext built from ObjectFactory;
 * since no directories are added, the root element has no children.
 */
package com.quavedex.techworks.example;

import javax.xml.bind.JAXBContext;

import com.quavedex.techworks.infix.pluginscommon.test.dummydirtree.model.DirectoryTree;
import com.quavedex.techworks.infix.pluginscommon.test.dummydirtree.model.ObjectFactory;

/**
 * Prints an empty directory tree as XML.
 */
public class ExampleApp {

	public static void main(String[] args) throws Exception {
		DirectoryTree tree = new ObjectFactory().createDirectoryTree();
		JAXBContext.newInstance(ObjectFactory.class).createMarshaller().marshal(tree, System.out);
	}
}
