/*
 * Stands in for the JSmooth library's exe compiler. It builds no Windows program: the file that it
 * writes is the skeleton's executable, then the wrapper's settings as plain text, then the jar when
 * the project embeds it.
 */
package net.charabia.jsmoothgen.application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.charabia.jsmoothgen.skeleton.SkeletonBean;

/**
 * In this stub, a missing skeleton or jar is found before out is opened, so out stays untouched;
 * each listener gets failed, and the reasons stay in getErrors.
 */
public class ExeCompiler {

	public interface StepListener {
		void setNewState(int percentComplete, String state);

		void failed();

		void complete();
	}

	private final List<StepListener> listeners = new ArrayList<StepListener>();
	private final List<String> errors = new ArrayList<String>();

	public void addListener(StepListener listener) {
		listeners.add(listener);
	}

	public List<String> getErrors() {
		return errors;
	}

	public boolean compile(File skelroot, SkeletonBean skel, File basedir, JSmoothModelBean model, File out)
			throws IOException {
		setNewState(0, "Checking the skeleton and the jar");
		File executable = null;
		if (skel == null) {
			errors.add("No skeleton named " + model.getSkeletonName());
		} else {
			executable = new File(skelroot, skel.getExecutableName());
			if (!executable.isFile()) {
				errors.add("Missing skeleton executable: " + executable);
			}
		}
		File jar = null;
		if (model.getEmbeddedJar()) {
			jar = new File(model.getJarLocation());
			if (!jar.isAbsolute()) {
				jar = new File(basedir, model.getJarLocation());
			}
			if (!jar.isFile()) {
				errors.add("Missing jar to embed: " + jar);
			}
		}
		if (!errors.isEmpty()) {
			for (StepListener listener : listeners) {
				listener.failed();
			}
			return false;
		}

		setNewState(30, "Writing " + out);
		StringBuilder settings = new StringBuilder();
		// Each setting line begins with a newline to set it off from the skeleton bytes. A
		// classPath line repeats once per entry, and an absent setting is written as null.
		settings.append("\nmainClassName=").append(model.getMainClassName());
		settings.append("\njarLocation=").append(model.getJarLocation());
		for (String entry : model.getClassPath()) {
			settings.append("\nclassPath=").append(entry);
		}
		settings.append("\niconLocation=").append(model.getIconLocation()).append('\n');
		try (OutputStream exe = new FileOutputStream(out)) {
			Files.copy(executable.toPath(), exe);
			exe.write(settings.toString().getBytes(StandardCharsets.UTF_8));
			if (jar != null) {
				setNewState(60, "Embedding " + jar);
				Files.copy(jar.toPath(), exe);
			}
		}
		setNewState(100, "Wrote " + out);
		for (StepListener listener : listeners) {
			listener.complete();
		}
		return true;
	}

	private void setNewState(int percentComplete, String state) {
		for (StepListener listener : listeners) {
			listener.setNewState(percentComplete, state);
		}
	}
}
