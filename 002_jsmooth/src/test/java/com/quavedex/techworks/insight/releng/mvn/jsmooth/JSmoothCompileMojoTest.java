/*
 * Runs JSmoothCompileMojo against a project built in a temporary folder: a target directory
 * holding a jar, a MavenProject pointing at it, and a JSmooth project file. The tests set the
 * private project and projectHelper fields by reflection. The helper is a proxy that records the
 * arguments of every call, so the tests can check what was attached. The exe that is written holds
 * the skeleton executable's bytes, then key=value settings lines, then the embedded jar, so the
 * tests read it as text. The rule and createProject give every test fresh files.
 */
package com.quavedex.techworks.insight.releng.mvn.jsmooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.plugin.AbstractMojoExecutionException;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.MavenProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSmoothCompileMojoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File basedir;
	private File target;
	private MavenProject project;
	/**
	 * One argument array per call on the project helper, whatever the method. JUnit creates a new
	 * test instance for each test, so the list starts empty each time.
	 */
	private final List<Object[]> attached = new ArrayList<Object[]>();

	@Before
	public void createProject() throws IOException {
		basedir = folder.newFolder("project");
		target = new File(basedir, "target");
		target.mkdir();
		// The name matches the final name "app-1.0" and the file's jarLocation. Because
		// embeddedJar is true, these bytes end up at the tail of the exe.
		write(new File(target, "app-1.0.jar"), "JAR-BYTES");
		project = new MavenProject();
		project.setFile(new File(basedir, "pom.xml"));
		project.getBuild().setDirectory(target.getAbsolutePath());
		project.getBuild().setFinalName("app-1.0");
		writeJSmoothFile("Windowed Wrapper");
	}

	/**
	 * Overwrites app.jsmooth. The skeleton name chooses which skeleton wraps the jar, and the
	 * single classPath entry "config" is the one that later tests expect at the end of the class
	 * path.
	 */
	private void writeJSmoothFile(String skeleton) throws IOException {
		write(new File(basedir, "app.jsmooth"), "<jsmoothproject><executableName>plain.exe</executableName>"
				+ "<skeletonName>" + skeleton + "</skeletonName><mainClassName>app.Main</mainClassName>"
				+ "<jarLocation>app-1.0.jar</jarLocation><embeddedJar>true</embeddedJar>"
				+ "<classPath>config</classPath></jsmoothproject>");
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private JSmoothCompileMojo mojo() throws Exception {
		JSmoothCompileMojo mojo = new JSmoothCompileMojo();
		mojo.setJsmoothFile("app.jsmooth");
		mojo.setDependencyBaseDir("lib");
		mojo.setDependencyScope("runtime");
		inject(mojo, "project", project);
		inject(mojo, "projectHelper", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MavenProjectHelper.class }, (proxy, method, args) -> attached.add(args)));
		return mojo;
	}

	private static void inject(Object mojo, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on JSmoothCompileMojo itself, not on its
		// superclasses, and throws NoSuchFieldException for any other name.
		Field field = JSmoothCompileMojo.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	@Test
	public void wrapsTheJarIntoAnAttachedExe() throws Exception {
		mojo().execute();

		File exe = new File(target, "plain.exe");
		String text = read(exe);
		assertTrue(text, text.startsWith("This file stands in for a JSmooth skeleton executable (Windowed Wrapper)"));
		// The settings lines come in a fixed order: mainClassName, jarLocation, one classPath line
		// per entry, then iconLocation.
		assertTrue(text, text.contains("\nmainClassName=app.Main\njarLocation=app-1.0.jar\nclassPath=config\n"));
		assertTrue(text, text.endsWith("JAR-BYTES"));
		// The test expects the mojo to write a working copy of the project file under
		// target/jsmooth-temp.
		assertTrue(new File(target, "jsmooth-temp/app.jsmooth").isFile());
		assertEquals(1, attached.size());
		// The test expects exactly one attach call with the project, the type "exe" and the
		// written file.
		assertArrayEquals(new Object[] { project, "exe", exe }, attached.get(0));
	}

	@Test
	public void overridesIconExeNameAndJarName() throws Exception {
		File jsmooth = new File(basedir, "app.jsmooth");
		// The file now names other.jar, so the expected jarLocation=app-1.0.jar can only come from
		// the setJarName override to the build's final name.
		write(jsmooth, read(jsmooth).replace("app-1.0.jar", "other.jar"));
		write(new File(basedir, "app.ico"), "ICON");
		JSmoothCompileMojo mojo = mojo();
		mojo.setIconLocation("app.ico");
		mojo.setSetExeName(true);
		mojo.setSetJarName(true);
		mojo.execute();

		// With setExeName the exe is named after the final name plus ".exe", not after the file's
		// plain.exe.
		String text = read(new File(target, "app-1.0.exe"));
		assertTrue(text, text.contains("\njarLocation=app-1.0.jar\n"));
		// The relative icon path is expected to be resolved against the project base directory to
		// an absolute path.
		assertTrue(text, text.contains("\niconLocation=" + new File(basedir, "app.ico").getAbsolutePath() + "\n"));
		String saved = read(new File(target, "jsmooth-temp/app.jsmooth"));
		// The override is written into the temporary copy; app.jsmooth in basedir keeps plain.exe.
		assertTrue(saved, saved.contains("<executableName>app-1.0.exe</executableName>"));
	}

	/**
	 * Returns the classPath lines of plain.exe in order. Each call overwrites plain.exe, and the
	 * calls also add to attached, which the dependency test does not check.
	 */
	private List<String> classPathWith(String scope, String baseDir) throws Exception {
		JSmoothCompileMojo mojo = mojo();
		mojo.setIncludeDependencies(true);
		mojo.setDependencyScope(scope);
		mojo.setDependencyBaseDir(baseDir);
		mojo.execute();
		List<String> entries = new ArrayList<String>();
		for (String line : read(new File(target, "plain.exe")).split("\n")) {
			if (line.startsWith("classPath=")) {
				entries.add(line.substring("classPath=".length()));
			}
		}
		return entries;
	}

	@Test
	public void addsTheDependenciesOfTheScopeBeforeTheFilesClassPath() throws Exception {
		Set<Artifact> artifacts = new LinkedHashSet<Artifact>();
		// One artifact per scope. Their files do not exist on disk, and the expected entries use
		// only the file names.
		for (String scope : new String[] { "compile", "runtime", "test", "provided" }) {
			Artifact artifact = new DefaultArtifact("g", scope + "-dep", "1", scope, "jar", null,
					new DefaultArtifactHandler("jar"));
			artifact.setFile(new File("/repo/" + scope + "-dep-1.jar"));
			artifacts.add(artifact);
		}
		project.setArtifacts(artifacts);
		// The expected entries show the following. With base "lib" an entry is joined with the
		// platform separator. The scopes included are: compile gives only compile; runtime adds
		// runtime; test adds test; provided gives none. Dependencies always come before the file's
		// own "config".
		String lib = "lib" + File.separator;

		assertEquals(Arrays.asList(lib + "compile-dep-1.jar", "config"), classPathWith("compile", "lib"));
		assertEquals(Arrays.asList(lib + "compile-dep-1.jar", lib + "runtime-dep-1.jar", "config"),
				classPathWith("runtime", "lib"));
		// With base "lib/" the expected entries contain a single '/', so a trailing separator on
		// the base is not doubled.
		assertEquals(Arrays.asList("lib/compile-dep-1.jar", "lib/runtime-dep-1.jar", "lib/test-dep-1.jar", "config"),
				classPathWith("test", "lib/"));
		assertEquals(Arrays.asList("config"), classPathWith("provided", "lib"));
	}

	@Test
	public void skipDoesNothing() throws Exception {
		JSmoothCompileMojo mojo = mojo();
		// A null project file with skip set still succeeds, so skipping is expected before any
		// validation of the file.
		mojo.setJsmoothFile(null);
		mojo.setSkipJSmooth(true);
		mojo.execute();

		assertTrue(attached.isEmpty());
		assertFalse(new File(target, "jsmooth-temp").exists());
	}

	/**
	 * Returns the message and the long message together. assertEquals checks the exact class, so a
	 * subclass of the expected exception fails the test. Other exceptions propagate out of the
	 * test.
	 */
	private String failure(JSmoothCompileMojo mojo, Class<? extends Exception> expected) throws Exception {
		try {
			mojo.execute();
		} catch (AbstractMojoExecutionException e) {
			assertEquals(expected, e.getClass());
			return e.getMessage() + " " + e.getLongMessage();
		}
		fail("the build did not fail");
		return null;
	}

	@Test
	public void failsTheBuildWithAMessage() throws Exception {
		JSmoothCompileMojo mojo = mojo();
		// A blank path counts as missing. The same mojo is reused after each failure, so a failed
		// run leaves nothing that blocks the next one.
		mojo.setJsmoothFile(" ");
		assertTrue(failure(mojo, MojoExecutionException.class).contains("The path location is required."));
		mojo.setJsmoothFile("missing.jsmooth");
		assertTrue(failure(mojo, MojoExecutionException.class).contains("[missing.jsmooth] either does not exist"));

		mojo = mojo();
		mojo.setIconLocation("missing.ico");
		assertTrue(failure(mojo, MojoExecutionException.class).contains("[missing.ico] either does not exist"));

		// Content that is not XML cannot be parsed as a project. The test expects a
		// MojoFailureException here rather than an execution exception.
		write(new File(basedir, "app.jsmooth"), "not a project");
		assertTrue(failure(mojo(), MojoFailureException.class).contains("IOException reading jsmooth file"));

		// An unknown skeleton name must fail with a message that names it. After every failure
		// above, nothing has been attached.
		writeJSmoothFile("No Such Wrapper");
		String message = failure(mojo(), MojoExecutionException.class);
		assertTrue(message, message.contains("No Such Wrapper"));
		assertTrue(attached.isEmpty());
	}
}
