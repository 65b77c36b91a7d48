/*
 * Stands in for the JSmooth library's skeleton list: each folder directly under the root that holds
 * a descriptor, skeleton.properties, with the skeleton's name and executable.
 */
package net.charabia.jsmoothgen.skeleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Folders without the descriptor are skipped. When two share a name, getSkeleton returns the one
 * listed later, and listFiles order is not fixed.
 */
public class SkeletonList {

	private final Map<String, SkeletonBean> skeletons = new HashMap<String, SkeletonBean>();
	private final Map<SkeletonBean, File> directories = new HashMap<SkeletonBean, File>();

	public SkeletonList(File root) throws IOException {
		File[] folders = root.listFiles();
		if (folders == null) {
			throw new IOException("No skeleton folder at " + root);
		}
		for (File folder : folders) {
			File descriptor = new File(folder, "skeleton.properties");
			if (descriptor.isFile()) {
				Properties properties = new Properties();
				try (InputStream in = new FileInputStream(descriptor)) {
					properties.load(in);
				}
				SkeletonBean skel = new SkeletonBean(properties.getProperty("name"), properties.getProperty("executable"));
				skeletons.put(skel.getName(), skel);
				directories.put(skel, folder);
			}
		}
	}

	public SkeletonBean getSkeleton(String name) {
		return skeletons.get(name);
	}

	public File getDirectory(SkeletonBean skel) {
		return directories.get(skel);
	}
}
