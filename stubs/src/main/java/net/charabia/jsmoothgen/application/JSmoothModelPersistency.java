/*
 * Stands in for the JSmooth library's project file reader and writer: a JSmooth project file is an
 * XML document whose <jsmoothproject> root holds one child element per setting.
 */
package net.charabia.jsmoothgen.application;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * In this stub, parser and transformer errors come back as IOException. save writes back the very
 * document that load parsed, with any edits made through the model.
 */
public class JSmoothModelPersistency {

	public static JSmoothModelBean load(File file) throws IOException {
		Element project;
		try {
			project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
		}
		if (!"jsmoothproject".equals(project.getNodeName())) {
			throw new IOException(file + " is not a JSmooth project: its root is <" + project.getNodeName() + ">");
		}
		return new JSmoothModelBean(project);
	}

	public static void save(File file, JSmoothModelBean model) throws IOException {
		try {
			TransformerFactory.newInstance().newTransformer().transform(
					new DOMSource(model.getProject().getOwnerDocument()), new StreamResult(file));
		} catch (TransformerException e) {
			throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
		}
	}
}
