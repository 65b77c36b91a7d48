package com.quavedex.techworks.insight.releng.mvn.jsmooth;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import net.charabia.jsmoothgen.application.ExeCompiler;
import net.charabia.jsmoothgen.application.JSmoothModelBean;
import net.charabia.jsmoothgen.application.JSmoothModelPersistency;
import net.charabia.jsmoothgen.skeleton.SkeletonBean;
import net.charabia.jsmoothgen.skeleton.SkeletonList;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.MavenProjectHelper;

/**
 * Wraps the project's jar into a Windows exe with JSmooth, applying the overrides set in the pom.
 *
 * @goal compile
 * @phase package
 * @requiresDependencyResolution test
 */
public class JSmoothCompileMojo extends AbstractMojo {
	
	/**
	 * If set, the JSmooth compile is skipped.
	 * 
	 * @parameter default-value = false
	 */
	private boolean skipJSmooth;
	
	/**
	 * The location at which the JSmooth file can be found.
	 *  
	 * @parameter expression="${project.basedir}/src/main/resources/appName.jsmth"
	 * @required
	 */
	private String jsmoothFile;
	
	/**
	 * If specified, then this will override the icon referenced in the
	 * JSmooth definition
	 * 
	 * @parameter
	 */
	private String iconLocation;
	/**
	 * If specified, then this will override the executable name specified
	 * in the jsmooth file.
	 *
	 * @parameter default-value="false"
	 */
	private boolean setExeName;
	
	/**
	 * If specified, then this will override the jar name specified
	 * in the jsmooth file.
	 *
	 * @parameter default-value="false"
	 */
	private boolean setJarName;
	
	/**
	 * This determines if the dependency jars will be added to the compiled exe's
	 * classpath
	 * 
	 * @parameter default-value="false"
	 */
	private boolean includeDependencies;
	
	/**
	 * Determines the path in the Exe where the dependencies will be resolved 
	 * relative to the jsmooth executable. If this defaults to "<code>lib</code>"
	 * then the classpath will be specified as "<code>lib/[jar name]</code>".
	 * 
	 * @parameter default-value="lib"
	 */
	private String dependencyBaseDir;
	
	/**
	 * If used, dependencies with specific scope will be added to the classpath.
	 * For e.g., if <code>runtime</code> is specified, then both <code>compile</code>
	 * and <code>runtime</code> jars will be added to the classpath. 
	 * 
	 * @parameter default-value="runtime"
	 */
	private String dependencyScope;
	
	
	/**
	 * @parameter expression="${project}"
	 * 
	 */
	private MavenProject project;

	/**
	 * @component
	 */
	private MavenProjectHelper projectHelper;

	/**
	 * Order matters: the overrides are applied before the model is saved and compiled, and the
	 * skeletons are unpacked before the compiler reads them. The built exe is attached with type
	 * "exe" so that it is installed and deployed with the project.
	 */
	public void execute() throws MojoExecutionException, MojoFailureException {
		if (skipJSmooth) {
			getLog().info("Skipping JSmooth Compile, as skipJSmooth flag is set to true");
			return;
		}
		File jSmthFile = resolveFile(jsmoothFile);
		getLog().info("Using jsmooth file... " + jSmthFile.getAbsolutePath());
		JSmoothModelBean jsmoothModel = null;
		
		try {
			jsmoothModel = JSmoothModelPersistency.load(jSmthFile);
		}catch(IOException e) {
			getLog().error("IOException while reading jsmooth file", e);
			throw new MojoFailureException(this, "IOException reading jsmooth file", e.getMessage());
		}
		
		manipulateModelFile(jsmoothModel);
		
		File jsmoothTmpDir = createTemporaryDirectory();
		writeJsmoothFile(jsmoothTmpDir, jsmoothModel);
		File skeletonDir = writeSkeletons(jsmoothTmpDir);
		File compiledFile = compileJSmooth(skeletonDir, jsmoothModel);
		
		// We attach the artifact so that it is deployed
		projectHelper.attachArtifact(project, "exe", compiledFile);
	}
	
	private File compileJSmooth(File skeletonRoot, JSmoothModelBean model) 
		throws MojoExecutionException {
		try {
			SkeletonList skelList = new SkeletonList(skeletonRoot);
	
			// The exe is written to the build directory under the model's executable name. With
			// setExeName and a finalName of "app-1.0", that name is "app-1.0.exe".
			File out = new File(project.getBuild().getDirectory(), model.getExecutableName());
			
			SkeletonBean skel = skelList.getSkeleton(model.getSkeletonName());
			File skelroot = skelList.getDirectory(skel); 
			
			ExeCompiler compiler = new ExeCompiler();
			compiler.addListener(new ExeCompiler.StepListener() {
				public void complete() {
					getLog().info("JSmooth generation complete");
				}
	
				public void failed() {
					getLog().error("JSmooth generation failed");
				}
	
				public void setNewState(int percentComplete, String state) {
					getLog().debug("jsmooth: " + state + " ( " + percentComplete + "%)");
				}
	
			});
			if (!compiler.compile(skelroot, skel, new File(project.getBuild().getDirectory()), 
					model, out)) {
				getLog().error("jsmoothgen failed: " + compiler.getErrors());
	
				throw new MojoExecutionException(this, "jsmoothgen failed: ", 
						compiler.getErrors().toString());
	
			} 
			getLog().info("Java application wrapped in " + model.getExecutableName());
			
			return out;
		}catch(MojoExecutionException exc) {
			throw exc;
		}catch(Exception exc) {
			throw new MojoExecutionException(this, "Error building the jsmooth wrapper", exc.getMessage());
		}
	}
	
	/**
	 * This method first resolves the source of this jar, and then copies 
	 * the skeleton file to a folder inside the temporary directory.
	 * @param jsmoothTmpDir the temporary directory that can be used
	 * @return the file handle to the skeleton files root 
	 * @throws MojoFailureException
	 * @throws MojoExecutionException 
	 */
	private File writeSkeletons(File jsmoothTmpDir) 
		throws MojoFailureException, MojoExecutionException {
		
		// The skeletons ship inside this plugin's own jar or classes directory, so the location of
		// this class is used to find them.
		CodeSource cs = this.getClass().getProtectionDomain().getCodeSource();
		if (null == cs) {
			throw new MojoFailureException("Unable to determine the source of this jar and hence cannot extract skeletons");
		}
		
		URL baseUrl = cs.getLocation();
		getLog().debug("Determined code source location: " + baseUrl.toExternalForm());
		File destinationDir = new File(jsmoothTmpDir + File.separator + "skeletons");
		
		try {
			File basePath = null;
			try {
				// toURI decodes escaped characters such as %20. getPath keeps them, so the
				// fallback is used only when the URL is not a valid URI.
				basePath = new File(baseUrl.toURI());
			}catch(URISyntaxException e) {
				getLog().debug("Failed the URI method.. faling back to path");
				basePath = new File(baseUrl.getPath());
			}
			
			// A directory code source is copied, a jar or zip file is extracted.
			getLog().debug("Attempting extraction from" + basePath.getAbsolutePath());
			// The check is on the file name only. A code source that does not end in ".jar" or
			// ".zip" is treated as a directory holding a "skeletons" folder.
			if (!basePath.getAbsolutePath().endsWith(".jar") && 
					!basePath.getAbsolutePath().endsWith(".zip")) {
				File skeletonDir = 
					new File(basePath.getAbsolutePath() + File.separator + "skeletons");
				if (!skeletonDir.exists()) {
					throw new MojoFailureException("Unable to determine the source of this jar and hence cannot extract skeletons");
				}else {
					FileUtils.copyDirectory(skeletonDir, destinationDir);
				}
			}else {
				// Only the entries under "skeletons" are extracted into the destination directory.
				ZipFile sourceFile = new ZipFile(basePath);
				FileUtils.extractZipDirectories(sourceFile, destinationDir, "skeletons", true, getLog());
			}
			return destinationDir;
		}catch(IOException e) {
			throw new MojoExecutionException(this, "Error copying skeleton files", e.getMessage());
		}
	}
	
	/**
	 * This method actually writes the jsmooth file, after the modification has been 
	 * done to its model
	 * @param jsmoothTmpDir the directory the file is written to
	 * @param jsmoothModel the model to write
	 */
	private void writeJsmoothFile(File jsmoothTmpDir, JSmoothModelBean jsmoothModel) {
		// Only the file name is kept, so the copy is written into the temporary directory under
		// the same name as the source file.
		File sourceJSmoothFile = new File(jsmoothFile);
		String tempJSmoothFileName = jsmoothTmpDir.getAbsolutePath() + File.separator + sourceJSmoothFile.getName();
		
		try  {
			JSmoothModelPersistency.save(new File(tempJSmoothFileName), jsmoothModel);
		}catch(IOException e) {
			// A failed save is only logged. The compile still uses the in-memory model, which
			// already holds the overrides.
			getLog().warn("IOException writing jsmooth file", e);
		}
	}
	
	/**
	 * This method actually creates temporary directories to store the skeleton files
	 * as well as modified jsmooth files
	 * @return the temporary directory
	 * @throws MojoExecutionException
	 */
	private File createTemporaryDirectory() throws MojoExecutionException {
		File jsmoothTmpDir = new File(project.getBuild().getDirectory() + File.separator + "jsmooth-temp");
		// An existing directory is reused. mkdir creates only the last level, so the build
		// directory must already exist.
		if (!jsmoothTmpDir.exists() && !jsmoothTmpDir.mkdir()) {
			throw new MojoExecutionException("Cannot create temporary directory");
		}
		return jsmoothTmpDir;
	}

	/**
	 * Applies the configured overrides (icon, executable name, jar name
	 * and dependency classpath) to the JSmooth model.
	 * 
	 * @param jsmoothModel the model to modify
	 * @throws MojoExecutionException if the icon file cannot be resolved
	 */
	private void manipulateModelFile(JSmoothModelBean jsmoothModel) throws MojoExecutionException {
		
		// A blank icon location keeps the icon from the JSmooth file. A non-blank one must resolve
		// to a readable file, or the build fails. It is stored as an absolute path, so it does not
		// depend on the working directory.
		if (null != iconLocation && iconLocation.trim().length() > 0) {
			File iconFileLoc = resolveFile(iconLocation);
			getLog().info("Setting Icon location to : " + iconFileLoc.getAbsolutePath());
			jsmoothModel.setIconLocation(iconFileLoc.getAbsolutePath());
		}
		
		String finalBuildName = project.getBuild().getFinalName();
		if (setExeName) {
			getLog().info("Setting final output name to :" + finalBuildName + ".exe");
			jsmoothModel.setExecutableName(finalBuildName + ".exe");
		}
		
		if (setJarName) {
			getLog().info("Setting jar name to :" + finalBuildName + ".jar");
			jsmoothModel.setJarLocation(finalBuildName + ".jar");
		}
		
		if (includeDependencies) {
			getLog().debug("Including dependencies with base scope: " + dependencyScope);
			List impliedScopes = getImpliedScopes(dependencyScope);
			
			Set dependencyArtifacts = project.getArtifacts();
			ArrayList dependentArtifacts = new ArrayList(dependencyArtifacts.size());
			
			String baseDir = "";
			if (null != dependencyBaseDir) {
				baseDir = dependencyBaseDir.trim();
				// A separator is added only when missing. For example, "lib" and the artifact file
				// commons-io-1.4.jar give "lib" + File.separator + "commons-io-1.4.jar". "lib/" is
				// used as it is. A null base dir leaves the bare jar name.
				if (!baseDir.endsWith("/") && !baseDir.endsWith(File.separator)) {
					baseDir = baseDir + File.separator; 
				}
			}
			Iterator dependencyItr = dependencyArtifacts.iterator(); 
			while(dependencyItr.hasNext()) {
				Artifact dependencyArtifact = (Artifact)dependencyItr.next();
				// Artifacts whose scope is not in the implied list are skipped. The entry uses
				// only the jar's file name, not its repository path.
				if (impliedScopes.contains(dependencyArtifact.getScope())) {
					getLog().debug("Including dependency: " + dependencyArtifact.getId());
					String dependencyPath = baseDir + dependencyArtifact.getFile().getName();
					getLog().debug("Inluding dependency as: " + dependencyPath);
					dependentArtifacts.add(dependencyPath);
				}
			}
			
			if (!dependentArtifacts.isEmpty()) {
				String[] existingClasspath = jsmoothModel.getClassPath();
				if (null != existingClasspath && existingClasspath.length > 0) {
					// Dependency entries come first and the existing classpath entries are
					// appended after them. The classpath is replaced only when at least one
					// dependency matched.
					Collections.addAll(dependentArtifacts, existingClasspath);
				}
				jsmoothModel.setClassPath( 
						(String[])dependentArtifacts.toArray(new String[dependentArtifacts.size()]));
			}
		}
	}
	
	/**
	 * This method resolves a list of all the scopes that would need to included
	 * on this path file for the base scope.
	 * For e.g., a <code>runtime</code> base scope, would mean that both 
	 * <code>compile</code> and <code>runtime</code> scoped artifacts will
	 * need to be included.
	 * 
	 * @param baseScope the scope to used as the base scope
	 * @return the list of mutually dependent scopes. 
	 */
	private List getImpliedScopes(String baseScope) {
		List resolvedScopeList = new ArrayList();
		
		// Each scope includes the ones before it. Any other value, such as "provided", "system" or
		// null, gives an empty list, so no dependency is added.
		if ("compile".equals(baseScope)) {
			resolvedScopeList.add("compile");
		}else
		if ("runtime".equals(baseScope)) {
			resolvedScopeList.add("compile");
			resolvedScopeList.add("runtime");
		}else
		if ("test".equals(baseScope)) {
			resolvedScopeList.add("compile");
			resolvedScopeList.add("runtime");
			resolvedScopeList.add("test");
		}
		return resolvedScopeList;
	}
	
	/**
	 * This method absolutely resolves a filename, falling back to the base
	 * directory of the {@link #project} 
	 * 
	 * @param path the relative or absolute path
	 * @return the absolute file reference
	 * @throws MojoExecutionException - if the path is empty or the file cannot be resolved
	 */
	private File resolveFile(String path) throws MojoExecutionException {
		
		getLog().debug("Resolving path: " + path);
		// Null, empty and blank paths are rejected before any lookup.
		if (null == path || path.trim().length() == 0) {
			throw new MojoExecutionException("The path location is required.");
		}
		
		File fileLoc = new File(path);
			
		// The path is first tried as given, which is relative to the working directory. Only then
		// is it tried under the project base directory. Directories and unreadable files fail both
		// tries.
		if (!fileLoc.exists() || !fileLoc.canRead() 
				|| !fileLoc.isFile()) {
			File baseDir = project.getBasedir();
			getLog().debug("Using base directory path : " + baseDir.getAbsolutePath());
			String finalFilePath = baseDir.getAbsolutePath() + File.separatorChar + path;
			
			getLog().debug("Computed file path : " + finalFilePath);
			fileLoc = new File(finalFilePath);
			if (!fileLoc.exists() || !fileLoc.canRead() 
					|| !fileLoc.isFile()) {
				throw new MojoExecutionException("The file specified [" + path + 
						"] either does not exist, or cannot be resolved " +
						"or cannot be read.");
			}
		}
		return fileLoc;
	}

	public boolean isSkipJSmooth() {
		return skipJSmooth;
	}

	public void setSkipJSmooth(boolean skipJSmooth) {
		this.skipJSmooth = skipJSmooth;
	}

	public String getJsmoothFile() {
		return jsmoothFile;
	}

	public void setJsmoothFile(String jsmoothFile) {
		this.jsmoothFile = jsmoothFile;
	}

	public MavenProject getProject() {
		return project;
	}

	public String getIconLocation() {
		return iconLocation;
	}

	public void setIconLocation(String iconLocation) {
		this.iconLocation = iconLocation;
	}

	public boolean isSetExeName() {
		return setExeName;
	}

	public void setSetExeName(boolean setExeName) {
		this.setExeName = setExeName;
	}

	public boolean isSetJarName() {
		return setJarName;
	}

	public void setSetJarName(boolean setJarName) {
		this.setJarName = setJarName;
	}

	public boolean isIncludeDependencies() {
		return includeDependencies;
	}

	public void setIncludeDependencies(boolean includeDependencies) {
		this.includeDependencies = includeDependencies;
	}

	public String getDependencyBaseDir() {
		return dependencyBaseDir;
	}

	public void setDependencyBaseDir(String dependencyBaseDir) {
		this.dependencyBaseDir = dependencyBaseDir;
	}

	public String getDependencyScope() {
		return dependencyScope;
	}

	public void setDependencyScope(String dependencyScope) {
		this.dependencyScope = dependencyScope;
	}

}
