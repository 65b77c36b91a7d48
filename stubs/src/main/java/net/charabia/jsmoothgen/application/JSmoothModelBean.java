/*
 * Stands in for the JSmooth library's project model. The settings stay the child elements of the
 * project file's <jsmoothproject> root, so that a save writes back those that no method names.
 */
package net.charabia.jsmoothgen.application;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * In this stub, a setting the file lacks reads as null, and a repeated one reads as its first
 * element. getEmbeddedJar is true only for the text true, in any case.
 */
public class JSmoothModelBean {

	private final Element project;

	JSmoothModelBean(Element project) {
		this.project = project;
	}

	Element getProject() {
		return project;
	}

	public String getExecutableName() {
		return getSetting("executableName");
	}

	public void setExecutableName(String executableName) {
		setSetting("executableName", executableName);
	}

	public String getSkeletonName() {
		return getSetting("skeletonName");
	}

	public String getMainClassName() {
		return getSetting("mainClassName");
	}

	public String getJarLocation() {
		return getSetting("jarLocation");
	}

	public void setJarLocation(String jarLocation) {
		setSetting("jarLocation", jarLocation);
	}

	public boolean getEmbeddedJar() {
		return Boolean.parseBoolean(getSetting("embeddedJar"));
	}

	public String getIconLocation() {
		return getSetting("iconLocation");
	}

	public void setIconLocation(String iconLocation) {
		setSetting("iconLocation", iconLocation);
	}

	public String[] getClassPath() {
		List<String> entries = new ArrayList<String>();
		for (Element entry : settings("classPath")) {
			entries.add(entry.getTextContent());
		}
		return entries.toArray(new String[entries.size()]);
	}

	public void setClassPath(String[] classPath) {
		for (Element entry : settings("classPath")) {
			project.removeChild(entry);
		}
		for (String entry : classPath) {
			addSetting("classPath").setTextContent(entry);
		}
	}

	private List<Element> settings(String name) {
		List<Element> found = new ArrayList<Element>();
		for (Node child = project.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && name.equals(child.getNodeName())) {
				found.add((Element) child);
			}
		}
		return found;
	}

	private String getSetting(String name) {
		List<Element> found = settings(name);
		return found.isEmpty() ? null : found.get(0).getTextContent();
	}

	private void setSetting(String name, String value) {
		List<Element> found = settings(name);
		(found.isEmpty() ? addSetting(name) : found.get(0)).setTextContent(value);
	}

	private Element addSetting(String name) {
		Element setting = project.getOwnerDocument().createElement(name);
		project.appendChild(setting);
		return setting;
	}
}
