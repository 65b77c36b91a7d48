/*
 * Two static helpers put skeleton files on disk. copyDirectory mirrors a filesystem tree.
 * extractZipDirectories takes the entries under one folder of a zip and can drop that folder's
 * name from the paths. Both create any missing parent folders and overwrite files that already
 * exist, and neither removes extra files already present at the destination.
 */
package com.quavedex.techworks.insight.releng.mvn.jsmooth;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.maven.plugin.logging.Log;

/**
 * Copies and extracts the skeleton folders that ship with this plugin.
 */
public class FileUtils {

	/**
	 * Copies the whole tree under <code>source</code> into <code>destination</code>, creating it.
	 */
	public static void copyDirectory(File source, File destination) throws IOException {
		Path from = source.toPath();
		// Files.walk visits the source itself first and lists each directory before its contents.
		// The destination root and every folder therefore exist before any file is copied into
		// them. The try-with-resources closes the directory handles that the walk holds open.
		try (Stream<Path> tree = Files.walk(from)) {
			Iterator<Path> paths = tree.iterator();
			while (paths.hasNext()) {
				Path path = paths.next();
				// Example: from /a and path /a/b/c.txt give b/c.txt, so the target is
				// destination/b/c.txt. For the source itself, relativize gives an empty path and
				// the target is destination.
				Path target = destination.toPath().resolve(from.relativize(path));
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Extracts the entries under the folder <code>directoryName</code> of the zip into
	 * <code>destination</code>. With <code>stripDirectoryName</code> the folder's own name is left
	 * out of the extracted paths.
	 */
	public static void extractZipDirectories(ZipFile zip, File destination, String directoryName,
			boolean stripDirectoryName, Log log) throws IOException {
		// The trailing slash keeps folder "skel" from matching entries such as "skeleton/x". Zip
		// entry names always use '/' as the separator.
		String prefix = directoryName + "/";
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (!entry.getName().startsWith(prefix)) {
				continue;
			}
			// Example: "skel/w/a.exe" with stripping becomes "w/a.exe". The folder's own entry
			// "skel/" becomes "" and resolves to destination itself.
			String name = stripDirectoryName ? entry.getName().substring(prefix.length()) : entry.getName();
			File target = new File(destination, name);
			log.debug("Extracting " + entry.getName() + " to " + target.getAbsolutePath());
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {
				// A zip may have no entry for a file's folder, or may list it after the file, so
				// each file creates its own parents.
				target.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
