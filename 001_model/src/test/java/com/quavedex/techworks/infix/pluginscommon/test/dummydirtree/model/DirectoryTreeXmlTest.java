/*
 * Checks how the DirectoryTree model maps to XML through JAXB. The first test builds a tree with
 * ObjectFactory, marshals it, checks the namespace and the exact element layout, and then reads
 * the text back. The second test unmarshals hand-written XML to fix the default size unit, the
 * decimal scale, the whitespace handling and the result for an empty directory. Each call builds a
 * fresh JAXBContext from ObjectFactory, so the tests share no state.
 */
package com.quavedex.techworks.infix.pluginscommon.test.dummydirtree.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.junit.Test;

public class DirectoryTreeXmlTest {

	/**
	 * The default namespace that the marshalled output must declare and that the hand-written
	 * input uses.
	 */
	private static final String NS = "http://mvn-infix.sourceforge.net/pluginscommon/test/dummydirtree";

	private final ObjectFactory factory = new ObjectFactory();

	/**
	 * Gives a ClassCastException rather than a JAXBException if the root element binds to a class
	 * other than DirectoryTree.
	 */
	private DirectoryTree read(String xml) throws JAXBException {
		return (DirectoryTree) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
				.unmarshal(new StringReader(xml));
	}

	@Test
	public void writesAndReadsBackATree() throws JAXBException {
		DirectoryTree tree = factory.createDirectoryTree();
		DirectoryTree.Directory root = factory.createDirectory();
		root.setName("root");
		DirectoryTree.File file = factory.createDirectoryFile();
		file.setName("a.txt");
		file.setSize(new BigDecimal("12"));
		file.setSizeUnit("MB");
		root.getFile().add(file);
		DirectoryTree.Directory sub = factory.createDirectory();
		sub.setName("sub");
		root.getDirectory().add(sub);
		tree.getDirectory().add(root);

		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(ObjectFactory.class).createMarshaller().marshal(tree, xml);
		String text = xml.toString();
		assertTrue(text, text.contains("xmlns=\"" + NS + "\""));
		// The file was added before the subdirectory, but the expected text puts Directory ahead
		// of File, so child order follows the model's element order and not the order of
		// insertion. The attributes come out as Size, SizeUnit, name.
		assertTrue(text, text.contains("<Directory name=\"root\"><Directory name=\"sub\"/><File Size=\"12\" SizeUnit=\"MB\" name=\"a.txt\"/></Directory>"));

		DirectoryTree back = read(text);
		DirectoryTree.Directory backRoot = back.getDirectory().get(0);
		assertEquals("root", backRoot.getName());
		assertEquals("sub", backRoot.getDirectory().get(0).getName());
		// BigDecimal.equals compares scale as well, and "12" has scale 0 on both sides.
		assertEquals(new BigDecimal("12"), backRoot.getFile().get(0).getSize());
		assertEquals("MB", backRoot.getFile().get(0).getSizeUnit());
	}

	@Test
	public void readingRules() throws JAXBException {
		DirectoryTree tree = read("<DirectoryTree xmlns=\"" + NS + "\"><Directory name=\"d\">"
				+ "<File name=\"plain\" Size=\"1.50\"/><File name=\"spaced\" SizeUnit=\"  M   B \"/>"
				+ "</Directory><Directory name=\"empty\"/></DirectoryTree>");
		DirectoryTree.Directory dir = tree.getDirectory().get(0);
		// The first File has no SizeUnit attribute, yet it reads back as "KB", so the model
		// supplies that default.
		assertEquals("KB", dir.getFile().get(0).getSizeUnit());
		// toPlainString keeps the trailing zero, which shows that "1.50" is read with scale 2 and
		// not normalised to 1.5.
		assertEquals("1.50", dir.getFile().get(0).getSize().toPlainString());
		// "  M   B " reads back as "M B": leading and trailing spaces are trimmed and the inner
		// run of spaces becomes one space.
		assertEquals("M B", dir.getFile().get(1).getSizeUnit());
		DirectoryTree.Directory empty = tree.getDirectory().get(1);
		// A Directory with no children gives empty lists, not null.
		assertTrue(empty.getDirectory().isEmpty());
		assertTrue(empty.getFile().isEmpty());
	}
}
