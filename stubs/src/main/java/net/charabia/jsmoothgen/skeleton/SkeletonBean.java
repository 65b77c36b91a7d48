/*
 * Stands in for the JSmooth library's skeleton description: a kind of wrapper, with the name that
 * JSmooth project files give it and the executable file in its folder.
 */
package net.charabia.jsmoothgen.skeleton;

public class SkeletonBean {

	private final String name;
	private final String executableName;

	SkeletonBean(String name, String executableName) {
		this.name = name;
		this.executableName = executableName;
	}

	public String getName() {
		return name;
	}

	public String getExecutableName() {
		return executableName;
	}
}
